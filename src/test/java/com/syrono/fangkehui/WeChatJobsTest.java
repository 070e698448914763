/*
 * Tests WeChat login, the share answer and the subscribe message with WeChat simulated in the test
 * environment. Setup installs a package under WeChat's name and with the signature the SDK holds,
 * and registers a provider that records the arguments of each query in subscribed. answer builds
 * the intent WeChat would send back to WXEntryActivity, including its checksum, and starts that
 * screen. wechat filters the backend's recorded WeChat posts by kind, and tests count the posts
 * before an action, then await a larger count.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * WeChat login, share answer and subscribe message. WeChat is absent: the tests stand in for it
 * (its package and signature, the provider it answers subscribe requests on, the intents it sends).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {
    /**
     * Static so the provider instance Robolectric creates and the tests share the same list; setup
     * clears it for each test.
     */
    static final List<String[]> subscribed = new ArrayList<>();

    /** WeChat's provider as the opensdk queries it. */
    public static class WeChatProvider extends AppDriver.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each query's selection arguments are recorded; null is returned as the answer.
            subscribed.add(args);
            return null;
        }
    }

    @Before
    public void installWeChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The signature value is read from the SDK's own static field, so the installed package
        // carries exactly the value the SDK holds.
        wechat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Registered under the authority the SDK queries for subscribe requests.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        subscribed.clear();
    }

    /** The intent WeChat sends back to the app's WXEntryActivity with the bundle of an answer. */
    static WXEntryActivity answer(Bundle bundle) throws Exception {
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 638058496;
        // The checksum extra is computed from the same content, version and package values placed
        // in the intent, so these three must stay in step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", (byte[]) ReflectionHelpers.callStaticMethod(
                        Class.forName("com.tencent.mm.opensdk.channel.a.a"), "a", ClassParameter.from(String.class, content),
                        ClassParameter.from(int.class, sdk), ClassParameter.from(String.class, pkg)));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    static List<JSONObject> wechat(String kind) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Keeps only the backend's WeChat records whose kind matches, in recorded order.
        for (JSONObject o : AppDriver.backend().wechat()) if (kind.equals(o.getString("kind"))) out.add(o);
        return out;
    }

    /** Picks the demo company from the login screen's drop-down, presses 微信登录 and answers with the code. */
    static WXEntryActivity wechatLogin(String code) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        login.findViewById(R.id.ll_down).performClick();
        ListView companies = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The match is returned as index plus one and the one taken off after; a company in row 2
        // yields 3, then 2.
        int at = AppDriver.await("companies", () -> {
            for (int i = 0; i < companies.getAdapter().getCount(); i++) {
                View row = companies.getAdapter().getView(i, null, companies);
                if (AppDriver.text(row).trim().equals(AppDriver.COMPANY)) return i + 1;
            }
            return null;
        }) - 1;
        companies.performItemClick(null, at, at);
        login.findViewById(R.id.bt_wxlogin).performClick();
        // Pressing 微信登录 starts an intent aimed at the WeChat package, which carries the auth
        // request.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", ask.getComponent().getPackageName());
        // The request is read back from the intent's extras to check its scope and state.
        SendAuth.Req req = new SendAuth.Req(ask.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("fk001", req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        // The response carries the same state as the request along with the given code and error
        // code 0.
        resp.state = req.state;
        Bundle b = new Bundle();
        resp.toBundle(b);
        return answer(b);
    }

    @Test
    public void boundWeChatLogsInToTheMainTabs() throws Exception {
        WXEntryActivity entry = wechatLogin("wx-zhangsan");
        AppDriver.next(entry, MainTabActivity.class);
        // A bound account ends on the main tabs with a stored token of 32 characters.
        assertEquals(32, entry.getSharedPreferences("token", 0).getString("token", "").length());
    }

    @Test
    public void unboundWeChatIsAskedToBind() throws Exception {
        wechatLogin("wx-code-1");
        AlertDialog dialog = AppDriver.await("the server's answer", ShadowAlertDialog::getLatestAlertDialog);
        // An unbound code gets the server's request to log in with account and password.
        assertEquals("该微信尚未绑定账号，请用账号密码登录", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shareAnswerPostsToTheCallBack() throws Exception {
        int shared = wechat("share").size();
        WebJobsTest.tap("分享");
        // Tapping 分享 posts a share report of its own; waiting for it keeps that post out of the
        // count taken before the answer.
        AppDriver.await("the share's own report", () -> wechat("share").size() > shared);
        int before = wechat("share").size();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        answer(b);
        AppDriver.await("the call_back post", () -> wechat("share").size() > before);
        // The newest share post is the one made in answer to WeChat's response.
        JSONObject posted = wechat("share").get(wechat("share").size() - 1);
        assertEquals("示例物业", posted.getString("title"));
        assertEquals("欢迎来访", posted.getString("content"));
        assertEquals("zhangsan", posted.getString("user_name"));
    }

    @Test
    public void subscribeAsksWeChatAndTheShownMessagePostsToTheStoredUrl() throws Exception {
        WebJobsTest.tap("消息订阅");
        // The request counts once some query's arguments include the app id, the template id and
        // the state fk001.
        AppDriver.await("the subscribe request", () -> subscribed.stream().anyMatch(
                a -> a != null && Arrays.asList(a).containsAll(Arrays.asList("YOUR_WECHAT_APP_ID", "TEMPLATE_ID", "fk001"))));

        WXAppExtendObject app = new WXAppExtendObject();
        // Of these pairs the post must keep visitor and gate and drop path.
        app.extInfo = "path=index&visitor=v1&gate=east";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(app);
        Bundle b = new Bundle();
        show.toBundle(b);
        int before = wechat("message").size();
        answer(b);
        AppDriver.await("the message post", () -> wechat("message").size() > before);
        // Index before is the first post made after the answer.
        JSONObject wx = JSONObject.parseObject(wechat("message").get(before).getString("wx"));
        assertEquals("v1", wx.getString("visitor"));
        assertEquals("east", wx.getString("gate"));
        assertEquals(null, wx.get("path"));
        app.extInfo = "path=index&visitor=&gate=west";                        // a pair with no value
        // The bundle is written again so it carries the changed extInfo.
        show.toBundle(b);
        answer(b);
        AppDriver.await("the second message post", () -> wechat("message").size() > before + 1);
        // A key with an empty value is posted with an empty string.
        assertEquals("", JSONObject.parseObject(wechat("message").get(before + 1).getString("wx")).getString("visitor"));
    }
}
