// Stand-in for the Easemob UI kit (EaseUI, not available here): EaseChatFragment, a chat with the user
// given as the "userId" argument, built in code: title, messages, a text field and a send button.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public abstract class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected EMConversation conversation;
    private LinearLayout messageList;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments() == null ? null : getArguments().getString("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        Context context = getActivity();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // Builds the title, message list and input bar in code, unlike EaseUI, whose
        // EaseChatFragment inflates them from a layout resource.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        title.setText(toChatUsername);
        root.addView(title);
        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) return;
                sendTextMessage(text);
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        for (EMMessage message : conversation.getAllMessages()) {
            showMessage(message);
        }
        return root;
    }

    /** Sends a text to toChatUsername, keeps it in the conversation and shows it. */
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        showMessage(message);
    }

    /** Called when a shown message is tapped. */
    protected abstract void onMessageBubbleClick(EMMessage message);

    public void onBackPressed() {
        if (getActivity() != null) getActivity().finish();
    }

    private void showMessage(final EMMessage message) {
        TextView view = new TextView(getActivity());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(message.getFrom() + ": " + message.getText());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageBubbleClick(message);
            }
        });
        messageList.addView(view);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
