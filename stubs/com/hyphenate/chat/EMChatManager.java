// Stand-in for the Easemob (Hyphenate) SDK (not available here): EMChatManager, conversations kept in memory per user.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    // user -> (other user -> conversation)
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private Map<String, EMConversation> loaded = Collections.emptyMap();

    private Map<String, EMConversation> of(String user) {
        return store.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private Map<String, EMConversation> ofCurrentUser() {
        return of(EMClient.getInstance().getCurrentUser());
    }

    private EMConversation conversation(String user, String other) {
        return of(user).computeIfAbsent(other, EMConversation::new);
    }

    /** Loads the logged-in user's conversations, so getAllConversations lists them. */
    public void loadAllConversations() {
        loaded = ofCurrentUser();
    }

    void unload() {
        loaded = Collections.emptyMap();
    }

    /** The loaded conversations that hold messages, keyed by the other user. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (Map.Entry<String, EMConversation> e : loaded.entrySet()) {
            if (!e.getValue().getAllMessages().isEmpty()) result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    /** The conversation with a user, created on first use. */
    public EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().getCurrentUser(), username);
    }

    /** Removes the logged-in user's conversation with a user. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return ofCurrentUser().remove(username) != null;
    }

    /** Kept in the sender's conversation and delivered to the receiver's conversation with the sender. */
    public void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).add(message);
        if (!message.getTo().equals(message.getFrom())) conversation(message.getTo(), message.getFrom()).add(message);
    }
}
