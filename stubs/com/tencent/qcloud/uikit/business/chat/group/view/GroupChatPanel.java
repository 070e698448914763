// Stand-in for Tencent's TUIKit (not available here): GroupChatPanel, the chat panel's views over a
// group's one conversation, which every member of the group reads and sends to.
package com.tencent.qcloud.uikit.business.chat.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;

public class GroupChatPanel extends C2CChatPanel {

    public GroupChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TIMConversation openConversation(String groupId) {
        return TIMManagerExt.getInstance().getGroupConversation(groupId);
    }
}
