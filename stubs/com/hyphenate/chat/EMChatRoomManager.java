// Stand-in for the chat SDK's chat-room manager: no rooms can be joined here, so none are held.
package com.hyphenate.chat;

public class EMChatRoomManager {
    EMChatRoomManager() {
    }

    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
