package com.syrono.fangkehui.im.ui;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Easemob chat with the "userId" argument. A tapped message carrying {"action":{...}} is broadcast
 * as "bubbleItemClick" (ChatActivity runs it); each sent message broadcasts "chatUiRefresh".
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    protected void sendTextMessage(String content) {
        super.sendTextMessage(content);
        getActivity().sendBroadcast(new Intent("chatUiRefresh"));
    }

    @Override
    protected void onMessageBubbleClick(EMMessage message) {
        String text = message.getText();
        if (text == null || !text.trim().startsWith("{")) {
            return;
        }
        try {
            JSONObject action = new JSONObject(text).optJSONObject("action");
            if (action != null && action.length() > 0) {
                getActivity().sendBroadcast(new Intent("bubbleItemClick").putExtra("action", action.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
