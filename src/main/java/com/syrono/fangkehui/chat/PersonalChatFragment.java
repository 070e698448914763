/*
 * Shows a one-to-one chat screen. onCreateView inflates the layout and reads the peer id from the
 * "INTENT_DATA" argument, then initView sets up the chat panel with that id. Actions raised by
 * messages arrive as JSON, are parsed by JsonPaser.parseAction and are run by ActionUtil against
 * the hosting activity. The title bar's left button finishes that activity.
 */
package com.syrono.fangkehui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.JsonPaser;
import com.tencent.qcloud.uikit.TIMMessageActionCallBack;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import org.json.JSONObject;

public class PersonalChatFragment extends BaseFragment {
    private View mBaseView;
    private C2CChatPanel chatPanel;
    private PageTitleBar chatTitleBar;
    private String chatId ;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.tim_chat_fragment_personal, container, false);
        // getArguments() returning null here throws a NullPointerException, so arguments must be
        // set before the fragment is shown, as TIMChatActivity does.
        chatId = getArguments().getString("INTENT_DATA");
        // initView must run after mBaseView and chatId are set, since it looks up the panel in
        // mBaseView and passes chatId to it.
        initView();
        return mBaseView;
    }


    private void initView() {
        chatPanel = (C2CChatPanel) mBaseView.findViewById(R.id.chat_panel);
        chatPanel.initDefault(new TIMMessageActionCallBack() {
            @Override
            public void action(JSONObject result) {
                // Each action gets its own ActionEntity and ActionUtil, bound to the current
                // activity.
                ActionEntity actionEntity = JsonPaser.parseAction(result);
                ActionUtil actionUtil = new ActionUtil(getActivity(),actionEntity);
                actionUtil.ActionClick();
            }
        });
        chatPanel.setBaseChatId(chatId);

        chatTitleBar = chatPanel.getTitleBar();
        chatTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity runs TIMChatActivity.finish, which also tears down
                // chat state and location updates.
                getActivity().finish();
            }
        });

    }

}
