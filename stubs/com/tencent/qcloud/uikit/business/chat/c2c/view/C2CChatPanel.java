// Stand-in for Tencent's TUIKit (not available here): C2CChatPanel, a chat view built in code:
// title bar, the conversation's messages, a text field and a send button. A message whose text is a
// JSON object with an "action" object runs the action callback when tapped.
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.TIMMessageActionCallBack;
import com.tencent.qcloud.uikit.TIMUtils;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class C2CChatPanel extends LinearLayout {
    private PageTitleBar titleBar;
    private LinearLayout messageList;
    private ScrollView scrollView;
    private EditText input;
    private TIMMessageActionCallBack actionCallBack;
    private TIMConversation conversation;

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the panel's views; taps on messages with an action go to the callback. */
    public void initDefault(TIMMessageActionCallBack callBack) {
        actionCallBack = callBack;
        removeAllViews();
        Context context = getContext();
        titleBar = new PageTitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scrollView.addView(messageList);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The input bar has only a text field and this send button. TUIKit's own input bar also
        // offers voice, emoji and more.
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (conversation == null || TextUtils.isEmpty(text.trim())) return;
                showMessage(conversation.sendTextMessage(text));
                input.setText("");
            }
        });
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Opens the conversation with this peer id and shows its messages. */
    public void setBaseChatId(String chatId) {
        if (titleBar == null) initDefault(actionCallBack);
        conversation = openConversation(chatId);
        String name = C2CChatManager.getInstance().getC2CChatInfo(chatId).getChatName();
        titleBar.setTitle(TextUtils.isEmpty(name) ? chatId : name);
        messageList.removeAllViews();
        for (TIMMessage message : conversation.getMessages()) {
            showMessage(message);
        }
    }

    /** The one-to-one conversation with this peer, made the current one. */
    protected TIMConversation openConversation(String peer) {
        C2CChatManager.getInstance().setCurrentPeer(peer);
        return TIMManagerExt.getInstance().getConversation(peer);
    }

    public PageTitleBar getTitleBar() {
        if (titleBar == null) initDefault(actionCallBack);
        return titleBar;
    }

    private void showMessage(TIMMessage message) {
        String sender = message.getSender();
        String name;
        if (sender == null || sender.equals(TIMManager.getInstance().getLoginUser())) {
            name = TextUtils.isEmpty(TIMUtils.USERNAME) ? String.valueOf(sender) : TIMUtils.USERNAME;
        } else {
            name = C2CChatManager.getInstance().getC2CChatInfo(sender).getChatName();
        }
        // Each message is shown as one plain text line, "name: text", with no bubble or avatar.
        // TUIKit's own chat panel draws its messages in bubbles beside the sender's avatar.
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText((TextUtils.isEmpty(name) ? sender : name) + ": " + message.getText());
        final JSONObject action = actionOf(message.getText());
        if (action != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionCallBack != null) actionCallBack.action(action);
                }
            });
        }
        messageList.addView(view);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private static JSONObject actionOf(String text) {
        if (text == null || !text.trim().startsWith("{")) return null;
        try {
            JSONObject action = new JSONObject(text).optJSONObject("action");
            return action != null && action.length() > 0 ? action : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
