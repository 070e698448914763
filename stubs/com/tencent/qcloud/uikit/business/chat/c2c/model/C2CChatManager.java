// Stand-in for Tencent's TUIKit (not available here): C2CChatManager, chat infos per peer and the open chat.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import java.util.HashMap;
import java.util.Map;

public class C2CChatManager {
    private static final C2CChatManager instance = new C2CChatManager();
    private final Map<String, C2CChatInfo> infos = new HashMap<>();
    private String currentPeer;

    public static C2CChatManager getInstance() {
        return instance;
    }

    /** Replaces the info registered for the same peer. */
    public void addChatInfo(C2CChatInfo info) {
        infos.put(info.getPeer(), info);
    }

    /** The registered info, or a new one holding just the peer (never null). */
    public C2CChatInfo getC2CChatInfo(String peer) {
        C2CChatInfo info = infos.get(peer);
        if (info == null) {
            info = new C2CChatInfo();
            info.setPeer(peer);
        }
        return info;
    }

    public void setCurrentPeer(String peer) {
        currentPeer = peer;
    }

    public void destroyC2CChat() {
        currentPeer = null;
    }
}
