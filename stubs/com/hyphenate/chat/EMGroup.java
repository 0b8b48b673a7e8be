// Stand-in for the chat SDK's group.
package com.hyphenate.chat;

public class EMGroup {
    private final String mName;

    public EMGroup(String name) {
        mName = name;
    }

    public String getGroupName() {
        return mName;
    }
}
