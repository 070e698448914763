// Stand-in for Tencent IM SDK (not available here): TIMConversation, the messages with one peer or in one group in memory.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final String peer;
    private final boolean group;
    private final List<TIMMessage> messages = new ArrayList<>();

    public TIMConversation(String peer) {
        this(peer, false);
    }

    /** A group's conversation is one list that every member reads and sends to. */
    public TIMConversation(String peer, boolean group) {
        this.peer = peer;
        this.group = group;
    }

    public String getPeer() {
        return peer;
    }

    public List<TIMMessage> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Sends a text as the logged-in user; it is kept here and delivered to the peer's conversation with the sender. */
    public TIMMessage sendTextMessage(String text) {
        TIMMessage message = new TIMMessage(TIMManager.getInstance().getLoginUser(), text);
        messages.add(message);
        if (group) return message;
        TIMConversation other = TIMManagerExt.getInstance().conversationOf(peer, message.getSender());
        if (other != this) other.messages.add(message);
        return message;
    }
}
