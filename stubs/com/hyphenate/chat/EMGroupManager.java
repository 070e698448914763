// Stand-in for the Easemob (Hyphenate) SDK (not available here): EMGroupManager.
package com.hyphenate.chat;

public class EMGroupManager {
    private String loadedUser;

    /** Loads the logged-in user's groups; no group exists in this stand-in, so it records whose were loaded. */
    public void loadAllGroups() {
        loadedUser = EMClient.getInstance().getCurrentUser();
    }

    void unload() {
        loadedUser = null;
    }
}
