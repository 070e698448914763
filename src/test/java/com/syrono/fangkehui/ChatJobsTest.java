/*
 * Tests chat end to end under Robolectric against AppDriver's backend. Each test logs in through
 * the launcher and the login screen, then opens chats either by running an application menu item's
 * action or by starting TIMChatActivity directly. Messages are typed into the chat screen's first
 * visible EditText and sent with its first visible Button, and results are checked by searching
 * the visible text of the decor view. Depending on the account, a chat opens either ChatActivity
 * on EMClient or TIMChatActivity on TIMManager. Several tests log out of IM and call
 * AppDriver.launch again to start over as a new process would. leaveImAsFound deletes the EMClient
 * conversations the tests create.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrono.fangkehui.activity.ApplicationActivity;
import com.syrono.fangkehui.activity.ChatActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.NewChatActivity;
import com.syrono.fangkehui.activity.VerifyActivity;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.entity.MenuEntity;
import com.syrono.fangkehui.activity.MeActivity;
import com.syrono.fangkehui.chat.GroupChatFragment;
import com.syrono.fangkehui.chat.PersonalChatFragment;
import com.syrono.fangkehui.chat.TIMChatActivity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.Utils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Collections;
import java.util.List;

/** Chat: Easemob (login answer without im_app_key/im_userSig) and Tencent IM. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Sends a message in ChatActivity and expects it in the conversation list, including after an
     * IM logout and relaunch. Then checks that a destroyed NewChatActivity no longer has its
     * chatUiRefresh receiver registered.
     */
    @Test
    public void easemobChatFromTheImActionShowsInTheChatTab() throws Exception {
        MainTabActivity main = loginAs("zhangsan", "123456");
        // The IM id expected here is the app login with an fk_ prefix.
        assertEquals("fk_zhangsan", EMClient.getInstance().getCurrentUser());
        Activity chat = openMenu(main, "联系王五", ChatActivity.class);
        send(chat, "你好王五");
        AppDriver.await("the sent message", () -> AppDriver.text(chat.getWindow().getDecorView()).contains("你好王五"));
        // Tab 4 hosts NewChatActivity, the conversation list.
        Activity list = tab(main, 4, NewChatActivity.class);
        AppDriver.await("the conversation", () -> AppDriver.text(list.getWindow().getDecorView()).contains("你好王五"));
        EMClient.getInstance().logout(true, null); // a new process: the start logs in to IM again and loads the conversations
        // The cast expects the saved session to take the launcher past the login screen.
        MainTabActivity again = (MainTabActivity) AppDriver.launch();
        Activity relisted = tab(again, 4, NewChatActivity.class);
        AppDriver.await("the conversation after the start", () -> AppDriver.text(relisted.getWindow().getDecorView()).contains("你好王五"));
        // A separate NewChatActivity is built outside the tab host only so it can be torn down.
        ActivityController<NewChatActivity> closed = Robolectric.buildActivity(NewChatActivity.class).setup();
        closed.pause().stop().destroy();                                    // a closed chat tab listens no more
        // The receiver is read by reflection under the field name myRevicer; the test fails if it
        // still matches a chatUiRefresh intent after destroy.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("chatUiRefresh"))
                .contains(ReflectionHelpers.<BroadcastReceiver>getField(closed.get(), "myRevicer")));
    }

    /**
     * Posts to group-1 as one user, then logs TIMManager in as another member and opens the same
     * group. It expects a GroupChatFragment and the earlier message with the sender's nickname in
     * front.
     */
    @Test
    public void tencentGroupChatIsSharedByItsMembers() throws Exception {
        MainTabActivity main = loginAs("zhouqi", "111111");
        TIMChatActivity.startGroupChat(main, "group-1");
        TIMChatActivity chat = AppDriver.next(main, TIMChatActivity.class);
        send(chat, "大家好");
        // Group messages are expected as "nickname: text".
        AppDriver.await("the sent message", () -> AppDriver.text(chat.getWindow().getDecorView()).contains("周七: 大家好"));
        TIMManager.getInstance().login("fk_member", "sig", null);          // another member of the group
        TIMChatActivity.startGroupChat(main, "group-1");
        TIMChatActivity other = AppDriver.next(main, TIMChatActivity.class);
        // The fragment placed in empty_view shows which kind of chat the activity opened.
        assertTrue(other.getFragmentManager().findFragmentById(R.id.empty_view) instanceof GroupChatFragment);
        AppDriver.await("the group's message", () -> AppDriver.text(other.getWindow().getDecorView()).contains("周七: 大家好"));
    }

    /**
     * Sends a JSON message with an im action; tapping its bubble must open a second ChatActivity
     * for the named user. It then logs out through the Me tab, logs in as that user through SMS
     * verification, and expects the message in the conversation list and in the chat opened from
     * it.
     */
    @Test
    public void easemobMessageWithAnActionOpensAChatWhoseMessageReachesThePeer() throws Exception {
        MainTabActivity main = loginAs("zhangsan", "123456");
        ChatActivity chat = openMenu(main, "联系王五", ChatActivity.class);
        send(chat, "{\"action\":{\"type\":\"im\",\"im_user\":\"fk_lisi\",\"title\":\"李四\"}}");
        // shown returns the first TextView holding the im_user text; await retries until the
        // bubble is rendered, then it is clicked.
        AppDriver.await("the bubble", () -> shown(chat.getWindow().getDecorView(), "fk_lisi")).performClick();
        ChatActivity withLisi = AppDriver.next(chat, ChatActivity.class);
        assertEquals("fk_lisi", withLisi.getIntent().getStringExtra("userId"));
        send(withLisi, "你好李四");
        // Tab 3 hosts MeActivity; the test expects bt_quit to lead to LoginActivity.
        tab(main, 3, MeActivity.class).findViewById(R.id.bt_quit).performClick();
        LoginActivity login = AppDriver.next(main, LoginActivity.class);
        AppDriver.submitLogin(login, AppDriver.COMPANY, "lisi", "654321");
        // This login is expected to go through VerifyActivity before the main screen.
        VerifyActivity verify = AppDriver.next(login, VerifyActivity.class);
        ((EditText) verify.findViewById(R.id.et_verify)).setText(AppDriver.backend().smsCode("lisi"));
        // The code typed above is the one the backend recorded for this user; pressing bt_resend
        // after it is expected to lead on to MainTabActivity.
        verify.findViewById(R.id.bt_resend).performClick();
        Activity list = tab(AppDriver.next(verify, MainTabActivity.class), 4, NewChatActivity.class);
        // The conversation row is expected to show the peer's IM id, then the last message on the
        // next line.
        AppDriver.await("the conversation", () -> AppDriver.text(list.getWindow().getDecorView()).contains("fk_zhangsan\n你好李四"));
        ((ListView) list.findViewById(R.id.lv_conversation)).performItemClick(null, 0, 0);
        // Clicking the first conversation row is expected to open ChatActivity with that peer.
        ChatActivity withZhangsan = AppDriver.next(list, ChatActivity.class);
        AppDriver.await("the message", () -> AppDriver.text(withZhangsan.getWindow().getDecorView()).contains("你好李四"));
    }

    /**
     * After login, checks the TIMManager user and that profile's nickname and face URL. After an
     * IM logout, a relaunch must go straight to MainTabActivity, log in to IM again and give the
     * own C2C chat info that nickname.
     */
    @Test
    public void tencentLoginAtLoginAndStartSetsTheProfile() throws Exception {
        loginAs("zhouqi", "111111");
        assertEquals("fk_zhouqi", TIMManager.getInstance().getLoginUser());
        // One-element array, so the anonymous callback can hand its result back.
        TIMUserProfile[] self = new TIMUserProfile[1];
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList("fk_zhouqi"), false,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(List<TIMUserProfile> result) {
                        self[0] = result.get(0);
                    }
                });
        // Reads the result straight after the call, so it needs onSuccess to have run before
        // getUsersProfile returned.
        assertEquals("周七", self[0].getNickName());
        // The message argument shows the actual URL when the check fails.
        assertTrue(self[0].getFaceUrl(), self[0].getFaceUrl().endsWith("/img/zhouqi.png"));
        TIMManager.getInstance().logout(null); // a new process: the start logs in with the saved sig
        assertEquals(MainTabActivity.class, AppDriver.launch().getClass());
        assertEquals("fk_zhouqi", TIMManager.getInstance().getLoginUser());
        assertEquals("周七", C2CChatManager.getInstance().getC2CChatInfo("fk_zhouqi").getChatName());
    }

    /**
     * Waits for the user list to be cached in shared preferences, then opens a chat through the
     * menu action. It expects the title taken from that cache, the peer's face URL, sent messages
     * with the nickname prefix, and an action bubble that starts another TIMChatActivity.
     */
    @Test
    public void tencentChatFromTheImActionNamesUsersFromTheCachedList() throws Exception {
        MainTabActivity main = loginAs("zhouqi", "111111");
        // The preferences file is named from the backend URI by Utils.dealBaseUri; await returns
        // once userinfo is non-null.
        AppDriver.await("the cached users", () -> main.getSharedPreferences(
                Utils.dealBaseUri(AppDriver.backend().baseUri()), 0).getString("userinfo", null));
        TIMChatActivity chat = openMenu(main, "联系王五", TIMChatActivity.class);
        AppDriver.await("the chat with 王五", () -> chat.getFragmentManager().findFragmentById(R.id.empty_view) instanceof PersonalChatFragment
                && AppDriver.text(chat.getWindow().getDecorView()).contains("<\n王五\n"));
        assertTrue(C2CChatManager.getInstance().getC2CChatInfo("fk_wangwu").getFaceUrl().endsWith("/img/wangwu.png"));
        send(chat, "周五开会");
        AppDriver.await("the sent message", () -> AppDriver.text(chat.getWindow().getDecorView()).contains("周七: 周五开会"));
        send(chat, "{\"action\":{\"type\":\"im\",\"im_user\":\"fk_zhaoliu\",\"title\":\"赵六\"}}");
        AppDriver.await("the bubble", () -> shown(chat.getWindow().getDecorView(), "fk_zhaoliu")).performClick();
        // Only the started intent is checked, not a built activity; INTENT_DATA carries the target
        // IM id.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(TIMChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fk_zhaoliu", next.getStringExtra("INTENT_DATA"));
        Activity list = tab(main, 4, NewChatActivity.class);
        // The conversation row shows the peer's name, then the raw JSON text of the last message.
        AppDriver.await("the conversation", () -> AppDriver.text(list.getWindow().getDecorView()).contains("王五\n{\"action"));
    }

    /**
     * Ends the session on the server with the saved token, then expects the Me tab to lead to
     * LoginActivity with TIMManager logged out. A different login then opens ChatActivity from the
     * same menu item.
     */
    @Test
    public void tencentExpiredLoginLogsOutOfImThenEasemobUserChatsOnEasemob() throws Exception {
        MainTabActivity main = loginAs("zhouqi", "111111");
        // The session token is read from the "token" preferences under the key "token".
        String token = main.getSharedPreferences("token", 0).getString("token", "");
        // Opening and closing the stream is enough to send the GET request.
        new URL(AppDriver.backend().baseUri() + "/login/loginOut?token=" + token).openStream().close();
        Activity me = tab(main, 3, MeActivity.class);
        LoginActivity login = AppDriver.next(me, LoginActivity.class);
        // A null login user means TIMManager is logged out.
        assertEquals(null, TIMManager.getInstance().getLoginUser());
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        openMenu(AppDriver.next(login, MainTabActivity.class), "联系王五", ChatActivity.class);
    }

    /** The IM stand-ins live as long as the JVM that runs all test classes: zhangsan's and lisi's chats are removed again. */
    @After
    public void leaveImAsFound() {
        // No-op callback; the login result isn't checked.
        EMCallBack none = new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        };
        // Each pair is the owner's IM id and the peer's; the last two pairs delete the same chat
        // as stored on each side.
        for (String[] chat : new String[][]{{"fk_zhangsan", "fk_wangwu"}, {"fk_zhangsan", "fk_lisi"}, {"fk_lisi", "fk_zhangsan"}}) {
            // Logs in as each owner in turn, because deleteConversation works on the current
            // user's conversations.
            EMClient.getInstance().login(chat[0], "-", none);
            EMClient.getInstance().chatManager().deleteConversation(chat[1], true);
        }
        // Leaves no EMClient user logged in for the next test.
        EMClient.getInstance().logout(true, null);
    }

    /** Runs the action of an application menu item the way ApplicationActivity's list does; the started activity. */
    private static <A extends Activity> A openMenu(MainTabActivity main, String name, Class<A> expected) throws Exception {
        // Tab 1 hosts ApplicationActivity, whose menus arrive in the background; its entity field
        // is polled by reflection until it is non-empty.
        ApplicationActivity apps = tab(main, 1, ApplicationActivity.class);
        List<ApplicationEntity> groups = AppDriver.await("the menus", () -> {
            List<ApplicationEntity> e = ReflectionHelpers.getField(apps, "entity");
            return e == null || e.isEmpty() ? null : e;
        });
        // Every item with a matching name runs its action; next returns the first activity
        // started.
        for (ApplicationEntity group : groups)
            for (MenuEntity item : group.getMenu())
                if (name.equals(item.getName()))
                    new ActionUtil(apps, item.getAction(), null, null, null, item.getName()).ActionClick();
        return AppDriver.next(apps, expected);
    }

    private static <A extends Activity> A tab(MainTabActivity main, int index, Class<A> type) {
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(index);
        // type.cast throws ClassCastException if the tab shows an activity of another type.
        return type.cast(main.getLocalActivityManager().getCurrentActivity());
    }

    /** Types the text into the chat's field and presses its send button. */
    private static void send(Activity chat, String text) {
        // Uses the first visible EditText and the first visible Button in tree order, so it relies
        // on the chat layout placing its input and send button before any others.
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).setText(text);
        find(root, Button.class).performClick();
    }

    /** The shown text view holding the given text. */
    private static TextView shown(View view, String text) {
        // Depth-first and ignores visibility; the first match wins, and null means none was found.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first; an invisible view is skipped, but its children are still searched.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static MainTabActivity loginAs(String user, String password) throws Exception {
        // The cast expects the launcher to land on LoginActivity, and next expects the user to
        // reach MainTabActivity without SMS verification.
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, user, password);
        return AppDriver.next(login, MainTabActivity.class);
    }
}
