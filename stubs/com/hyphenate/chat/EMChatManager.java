// Stand-in for the chat SDK's message manager (the chat service can't be reached here).
// Keeps each account's conversations in memory; a sent message is stored in its conversation and
// goes nowhere else.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    private final EMClient mClient;
    private final Map<String, Map<String, EMConversation>> mByUser = new HashMap<>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    /** Conversations of the signed-in account, keyed by conversation id; empty when signed out. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = mClient.getCurrentUser();
        if (user == null) {
            return new Hashtable<>();
        }
        Map<String, EMConversation> map = mByUser.get(user);
        if (map == null) {
            map = new Hashtable<>();
            mByUser.put(user, map);
        }
        return map;
    }

    /** Already in memory. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                     boolean createIfNotExists) {
        Map<String, EMConversation> map = getAllConversations();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists && mClient.getCurrentUser() != null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId(),
                EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            conversation.appendMessage(message);
        }
    }
}
