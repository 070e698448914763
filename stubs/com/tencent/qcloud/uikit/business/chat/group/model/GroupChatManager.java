// Stand-in for Tencent's TUIKit (not available here): GroupChatManager, the open group chat.
package com.tencent.qcloud.uikit.business.chat.group.model;

public class GroupChatManager {
    private static final GroupChatManager instance = new GroupChatManager();
    private String currentGroupId;

    public static GroupChatManager getInstance() {
        return instance;
    }

    public void setCurrentGroupId(String groupId) {
        currentGroupId = groupId;
    }

    public void destroyGroupChat() {
        currentGroupId = null;
    }
}
