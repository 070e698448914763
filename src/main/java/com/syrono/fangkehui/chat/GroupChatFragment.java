/*
 * Hosts the chat library's group chat panel for one group. onCreateView takes the group id from
 * the INTENT_DATA argument and makes it the current group in GroupChatManager before the panel is
 * set up. Message actions are turned into an action entity by JsonPaser and run through
 * ActionUtil. The title bar's back button finishes the hosting activity.
 */
package com.syrono.fangkehui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.JsonPaser;
import com.tencent.qcloud.uikit.TIMMessageActionCallBack;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.business.chat.group.view.GroupChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;

import org.json.JSONObject;

/**
 * Shows the group chat for the group id passed as "INTENT_DATA" (see PersonalChatFragment).
 */
public class GroupChatFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_group_chat, container, false);
        String groupId = getArguments().getString("INTENT_DATA");
        GroupChatManager.getInstance().setCurrentGroupId(groupId);
        GroupChatPanel chatPanel = (GroupChatPanel) baseView.findViewById(R.id.chat_panel);
        chatPanel.initDefault(new TIMMessageActionCallBack() {
            @Override
            public void action(JSONObject result) {
                // Each action raised from a message is parsed and run at once, with this
                // fragment's activity as context.
                new ActionUtil(getActivity(), JsonPaser.parseAction(result)).ActionClick();
            }
        });
        chatPanel.setBaseChatId(groupId);
        chatPanel.getTitleBar().setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return baseView;
    }
}
