// Stand-in for Tencent IM SDK (not available here): TIMMessage, a text message kept in memory.
package com.tencent.imsdk;

public class TIMMessage {
    private final String sender;
    private final String text;

    TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }
}
