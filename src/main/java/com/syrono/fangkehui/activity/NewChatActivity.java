/*
 * Hosts the conversation list as the message screen, with a title bar that hides its back and
 * right-hand text items. onCreate inflates the layout and binds views, then adds a
 * ConversationListFragment into the chat container. It then registers a receiver for the
 * "chatUiRefresh" action, and that broadcast or a direct refreshUI call makes the fragment
 * refresh. The receiver is released in onDestroy. The back key needs two presses within two
 * seconds to stop the location service and close the screen.
 */
package com.syrono.fangkehui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.im.ui.ConversationListFragment;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;

/**
 * 聊天消息界面
 */

public class NewChatActivity extends BaseActivity {

    public ConversationListFragment conversationListFragment;

    @InjectView(R.id.ll_chat_container)
    LinearLayout llChatContainer;

    @InjectView(R.id.ll_back)
    LinearLayout llBack;

    @InjectView(R.id.iv_right)
    ImageView ivRight;

    @InjectView(R.id.tv_right)
    TextView tvRight;

    @InjectView(R.id.ll_right)
    LinearLayout llRight;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.tv_line)
    TextView tvLine;

    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // ButterKnife.inject must follow setContentView, since the views it looks up exist only
        // once the layout is inflated.
        ButterKnife.inject(this);
        initSharePrefrence();

        llBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.message));
        tvRight.setVisibility(View.GONE);

        conversationListFragment = new ConversationListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.ll_chat_container,conversationListFragment).commit();
        // Registering after the fragment is created means myRevicer always finds
        // conversationListFragment assigned when a broadcast arrives.
        registerBoradcastReceiver();
    }

    BroadcastReceiver myRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the chatUiRefresh action triggers a refresh; the filter registered below admits
            // no other action.
            if (intent.getAction().equals("chatUiRefresh")) {
                conversationListFragment.refresh();
            }
        }
    };
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("chatUiRefresh");
        // 注册广播
        registerReceiver(myRevicer, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would keep
        // referencing this finished activity.
        unregisterReceiver(myRevicer);
        super.onDestroy();
    }

    public  void refreshUI(){
        conversationListFragment.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop=true;
        // Clears the global Back_Top flag each time this screen comes to the foreground.
        if (Global.Back_Top) {
            Global.Back_Top=false;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. With a first press
            // at t, a second press at t+1500 ms exits, while one at t+2500 ms only shows the toast
            // again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Stops the location service before finishing, so leaving this screen with back
                // also ends location work.
                this.stopService(new Intent(NewChatActivity.this,LocationService.class));
                stopLocation();
                finish();

            }
            // Every back key-down is consumed here, so the default back handling never runs; other
            // keys fall through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;
}
