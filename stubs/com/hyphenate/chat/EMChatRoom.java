// Stand-in for the chat SDK's chat room.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String mName;

    public EMChatRoom(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
