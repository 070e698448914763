/*
 * Wraps the Easemob client for the app: one shared helper loads groups and conversations at start,
 * remembers the current user name, and on logout clears that name and the profile before asking
 * the client to log out. The nested profile manager holds the nick name and avatar and builds a
 * fresh UserInfo from them plus the client's current user on each call.
 */
package com.syrono.fangkehui.im;

import android.app.Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Easemob helper: initialises IM for the app, logs out, and keeps the current user's profile.
 */
public class EallEMHelper {
    private static EallEMHelper instance;
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    /**
     * Created on the first call; synchronized so two threads calling at once cannot each build a
     * helper.
     */
    public static synchronized EallEMHelper getInstance() {
        if (instance == null) {
            instance = new EallEMHelper();
        }
        return instance;
    }

    /**
     * The application argument is not used; the method only asks the Easemob client to load groups
     * and conversations into memory.
     */
    public void init(Application application) {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // Local state is cleared before the client call, so it is gone even if the callback later
        // reports an error.
        currentUserName = null;
        // The outer class may reach the nested class's private fields, which is how logout resets
        // them without setters.
        userProfileManager.nickName = null;
        userProfileManager.avatar = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The logged-in IM user's nick name and avatar. */
    public static class UserProfileManager {
        private String nickName;
        private String avatar;

        public UserInfo getCurrentUserInfo() {
            // username comes from the client, not from currentUserName, so the two differ whenever
            // setCurrentUserName was not kept in step.
            return new UserInfo(EMClient.getInstance().getCurrentUser(), nickName, avatar);
        }

        public void updateCurrentUserNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /** A user: the IM id as username, with nick name and avatar. */
    public static class UserInfo {
        private final String username;
        private final String nickname;
        private final String avatar;

        UserInfo(String username, String nickname, String avatar) {
            this.username = username;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
