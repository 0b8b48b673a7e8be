// Stand-in for the chat SDK's group manager: no groups can be made or joined here, so none are held.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Already in memory. */
    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        return null;
    }
}
