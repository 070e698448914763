package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.syrono.fangkehui.activity.ApplicationActivity;
import com.syrono.fangkehui.activity.ChatActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.NewChatActivity;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.entity.MenuEntity;
import com.syrono.fangkehui.util.ActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Chat: Easemob (login answer without im_app_key/im_userSig) and Tencent IM. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void easemobChatFromTheImActionShowsInTheChatTab() throws Exception {
        MainTabActivity main = loginAs("zhangsan", "123456");
        assertEquals("fk_zhangsan", EMClient.getInstance().getCurrentUser());
        Activity chat = openMenu(main, "联系王五", ChatActivity.class);
        send(chat, "你好王五");
        AppDriver.await("the sent message", () -> AppDriver.text(chat.getWindow().getDecorView()).contains("你好王五"));
        Activity list = tab(main, 4, NewChatActivity.class);
        AppDriver.await("the conversation", () -> AppDriver.text(list.getWindow().getDecorView()).contains("你好王五"));
    }

    /** Runs the action of an application menu item the way ApplicationActivity's list does; the started activity. */
    private static <A extends Activity> A openMenu(MainTabActivity main, String name, Class<A> expected) throws Exception {
        ApplicationActivity apps = tab(main, 1, ApplicationActivity.class);
        List<ApplicationEntity> groups = AppDriver.await("the menus", () -> {
            List<ApplicationEntity> e = ReflectionHelpers.getField(apps, "entity");
            return e == null || e.isEmpty() ? null : e;
        });
        for (ApplicationEntity group : groups)
            for (MenuEntity item : group.getMenu())
                if (name.equals(item.getName()))
                    new ActionUtil(apps, item.getAction(), null, null, null, item.getName()).ActionClick();
        return AppDriver.next(apps, expected);
    }

    private static <A extends Activity> A tab(MainTabActivity main, int index, Class<A> type) {
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(index);
        return type.cast(main.getLocalActivityManager().getCurrentActivity());
    }

    /** Types the text into the chat's field and presses its send button. */
    private static void send(Activity chat, String text) {
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).setText(text);
        find(root, Button.class).performClick();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static MainTabActivity loginAs(String user, String password) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, user, password);
        return AppDriver.next(login, MainTabActivity.class);
    }
}
