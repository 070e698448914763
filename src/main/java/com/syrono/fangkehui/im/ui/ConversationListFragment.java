/*
 * Shows the signed-in user's chats as a two-line list, taken from Easemob when Global.ISIM is true
 * and from Tencent IM otherwise. onResume calls refresh, which empties the shared rows list,
 * refills it with one map per conversation and tells the adapter; a tap reads the peer kept in the
 * tapped row and opens the matching chat screen. refresh returns early while listView is null, so
 * it has no effect before onCreateView has run.
 */
package com.syrono.fangkehui.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ChatActivity;
import com.syrono.fangkehui.chat.TIMChatActivity;
import com.syrono.fangkehui.module.Global;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：Easemob (Global.ISIM) or Tencent IM conversations, name and last message; a tap opens the chat.
 */
public class ConversationListFragment extends Fragment {
    private ListView listView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_conversation);
        // The ListView switches to this placeholder by itself whenever rows is empty.
        listView.setEmptyView(view.findViewById(R.id.tv_conversation_empty));
        // Only "name" and "last" are drawn; "peer" stays in each map for the click handler.
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "last"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String peer = rows.get(position).get("peer");
                // The flag is read at tap time, so the peer goes to the chat screen of whichever
                // backend is active at that moment.
                if (Global.ISIM) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", peer));
                } else {
                    TIMChatActivity.startC2CChat(getActivity(), peer);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the conversations; does nothing before the view exists. */
    public void refresh() {
        if (listView == null) {
            return;
        }
        rows.clear();
        if (Global.ISIM) {
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                EMMessage last = conversation.getLastMessage();
                // Easemob rows use the conversation id as both peer and name; a conversation with
                // no message gets an empty second line.
                addRow(conversation.conversationId(), conversation.conversationId(), last == null ? "" : last.getText());
            }
        } else {
            for (TIMConversation conversation : TIMManagerExt.getInstance().getConversationList()) {
                List<TIMMessage> messages = conversation.getMessages();
                // The chat name is looked up per peer; when it is empty the peer id is shown
                // instead, e.g. peer "u1" with no name is listed as "u1".
                String name = C2CChatManager.getInstance().getC2CChatInfo(conversation.getPeer()).getChatName();
                // The last element of getMessages is taken as the latest message; an empty list
                // gives an empty second line.
                addRow(conversation.getPeer(), TextUtils.isEmpty(name) ? conversation.getPeer() : name,
                        messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText());
            }
        }
        ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Builds one row map with the three keys that the adapter and the click handler read.
     */
    private void addRow(String peer, String name, String last) {
        Map<String, String> row = new HashMap<>();
        row.put("peer", peer);
        row.put("name", name);
        row.put("last", last);
        rows.add(row);
    }
}
