// Stand-in for Tencent's TUIKit (not available here): C2CChatInfo, name and avatar shown for a peer.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

public class C2CChatInfo {
    private String peer;
    private String chatName;
    private String faceUrl;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
