// Stand-in for Tencent IM SDK (not available here): TIMManagerExt, the logged-in user's conversations in memory.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();
    // login user -> (peer -> conversation)
    private final Map<String, Map<String, TIMConversation>> store = new HashMap<>();
    // group id -> the group's conversation, shared by its members
    private final Map<String, TIMConversation> groups = new HashMap<>();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    private Map<String, TIMConversation> of(String user) {
        return store.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** The conversation with a peer, created on first use. */
    public TIMConversation getConversation(String peer) {
        return conversationOf(String.valueOf(TIMManager.getInstance().getLoginUser()), peer);
    }

    /** The group's conversation, created on first use. */
    public TIMConversation getGroupConversation(String groupId) {
        return groups.computeIfAbsent(groupId, id -> new TIMConversation(id, true));
    }

    /** A user's conversation with a peer (created on first use); sending delivers through it. */
    public TIMConversation conversationOf(String user, String peer) {
        return of(user).computeIfAbsent(peer, TIMConversation::new);
    }

    /** Conversations of the logged-in user that hold at least one message. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : of(String.valueOf(TIMManager.getInstance().getLoginUser())).values()) {
            if (!conversation.getMessages().isEmpty()) list.add(conversation);
        }
        return list;
    }
}
