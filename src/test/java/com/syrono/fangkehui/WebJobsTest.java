/*
 * Robolectric tests that log in, open the applications tab and tap one item of its expandable
 * menu, then check what the app did. Most checks read the intents recorded on an activity: phone,
 * SMS, browser, file viewer and the activities for web pages, audio and video. Those activities
 * are then built by hand from the recorded intent. Other checks inspect the shares kept by the
 * OnekeyShare stub, the JavaScript bridge and WebViewClient of WapActivity, the media players
 * reached by reflection, and the update dialog. Paths on the test backend are compared against
 * AppDriver.backend().baseUri(), and get fetches a served page to check what it references.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.VideoViewActivity;
import com.syrono.fangkehui.activity.VoiceActivity;
import com.syrono.fangkehui.activity.WapActivity;
import com.syrono.fangkehui.webview.WapJavascriptInterface;
import com.syrono.fangkehui.videoplayer.SuperVideoPlayer;
import com.syrono.fangkehui.webview.WapKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Web pages, share, device actions, media and update, reached from the applications menu. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /** Logs in, opens the applications tab and taps the menu item of that name. */
    static Activity tap(String name) throws Exception {
        // Index 1 of DeskTopJobsTest.tab is used as the applications tab, and the menu is searched
        // only after DeskTopJobsTest.await returns for the label 访客中心.
        Activity apps = DeskTopJobsTest.tab(DeskTopJobsTest.login(), 1);
        DeskTopJobsTest.await(apps, "访客中心");
        return tap(apps, name);
    }

    /**
     * Walks every group and child of the menu adapter and compares name with each child's getName
     * result, read by reflection. The first match is clicked and the same activity is returned, so
     * callers can read the intents started from it. No match throws AssertionError.
     */
    static Activity tap(Activity apps, String name) {
        ExpandableListView list = apps.findViewById(R.id.expandlist);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++)
                if (name.equals(ReflectionHelpers.callInstanceMethod(list.getExpandableListAdapter().getChild(g, c), "getName"))) {
                    // Expanding the group first makes the child part of the flat list, so the flat
                    // position computed next points at that child and not at a later row.
                    list.expandGroup(g);
                    // The packed (group, child) position is turned into a flat list row, and the
                    // click passes a null view and id 0 to the item listener.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return apps;
                }
        throw new AssertionError("no menu item " + name);
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // UTF-8 body as one token. An empty body makes next() throw NoSuchElementException,
            // and try-with-resources closes the scanner and the stream.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void wapLoadsThePageWhoseBridgeRunsActionsAndSetsTheTitle() throws Exception {
        Activity apps = tap("帮助中心");
        // Robolectric only records started activities, so WapActivity is built from the intent
        // that the apps activity recorded.
        WapActivity wap = Robolectric.buildActivity(WapActivity.class, DeskTopJobsTest.started(apps, WapActivity.class)).setup().get();
        TextView title = wap.findViewById(R.id.tv_title);
        assertEquals("帮助中心", title.getText().toString());
        WebView web = wap.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.backend().baseUri()));
        // The served page must call the bridge under the name WapKey.wapKey, so the JavaScript
        // name and the registered interface have to agree.
        assertTrue(get(url).contains(WapKey.wapKey + ".navigation"));
        // The shadow returns the object that the activity registered with addJavascriptInterface
        // under WapKey.wapKey.
        WapJavascriptInterface bridge = (WapJavascriptInterface) shadowOf(web).getJavascriptInterface(WapKey.wapKey);
        bridge.navigation("{\"title\":\"联系我们\",\"background_color\":\"#1e88e5\"}");
        AppDriver.await("the new title", () -> title.getText().toString().equals("联系我们"));
        // A postMessage of type navigation carries the same title object inside data, and it must
        // change the title bar just as a direct navigation call does.
        bridge.postMessage("{\"type\":\"navigation\",\"data\":{\"title\":\"常见问题\"}}");
        AppDriver.await("the posted title", () -> title.getText().toString().equals("常见问题"));
        // A phone action with uri 4000000000 must start ACTION_CALL on tel:4000000000.
        bridge.action("{\"type\":\"phone\",\"uri\":\"4000000000\"}");
        Intent call = shadowOf(wap).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client must take over loading for a link to another site (it returns true).
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/"));   // a followed link to another site
        client.onPageStarted(web, "https://example.org/", null);
        bridge.action("{\"type\":\"phone\",\"uri\":\"4000000000\"}");
        // While the started page is on another site, the same phone action starts nothing, so
        // getNextStartedActivity gives null.
        assertEquals(null, shadowOf(wap).getNextStartedActivity());
        client.onPageStarted(web, url, null);                                      // back on the first page's site
        bridge.action("{\"type\":\"phone\",\"uri\":\"4000000000\"}");
        // After onPageStarted reports the first URL again, bridge actions start activities once
        // more.
        assertEquals(Intent.ACTION_CALL, shadowOf(wap).getNextStartedActivity().getAction());
    }

    @Test
    public void phoneSmsAndBrowserOpenTheirApps() throws Exception {
        Activity apps = tap("客服电话");
        Intent call = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        tap(apps, "短信通知");
        Intent sms = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The recipients are joined with a ";" after each number, the last one included:
        // 13800000003;13800000004;.
        assertEquals("smsto:13800000003;13800000004;", sms.getDataString());
        assertEquals("您的访客已到达，请到前台接待。", sms.getStringExtra("sms_body"));
    }

    @Test
    public void outerOpensTheBrowser() throws Exception {
        Activity apps = tap("浏览器打开");
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppDriver.backend().baseUri() + "/web/help", view.getDataString());
    }

    @Test
    public void officeDownloadsTheFileAndOpensIt() throws Exception {
        Activity apps = tap("员工手册");
        // The viewer intent appears only after the download, so the intent is the value
        // AppDriver.await returns from its supplier.
        Intent open = AppDriver.await("the viewer", () -> shadowOf(apps).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        File file = new File(open.getData().getPath());
        // ISO-8859-1 maps each byte to one char, so startsWith compares the file's first four
        // bytes with %PDF.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void shareSendsTitleTextImageAndUrl() throws Exception {
        tap("分享");
        // lastShown is a static field of the stub, so the supplier returns the share only when its
        // title is 示例物业 (with its trailing space) and otherwise returns null.
        OnekeyShare share = AppDriver.await("the share", () -> OnekeyShare.getLastShown() != null
                && "示例物业 ".equals(OnekeyShare.getLastShown().get("title")) ? OnekeyShare.getLastShown() : null);
        assertEquals("欢迎来访 ", share.get("text"));
        assertEquals(AppDriver.backend().baseUri() + "/web/help", share.get("url"));
        // imagePath must name a file that exists and is not empty; a missing file has length 0.
        assertTrue(new File((String) share.get("imagePath")).length() > 0);
    }

    @Test
    public void audioPlaysPausesAndStops() throws Exception {
        Activity apps = tap("广播");
        Intent intent = DeskTopJobsTest.started(apps, VoiceActivity.class);
        // The media info is registered for the intent's uri before the activity is built. Its
        // arguments are a 3000 ms duration and a 0 ms preparation delay, and ShadowMediaPlayer has
        // no info for that data source without it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("uri")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        assertEquals("广播", ((TextView) voice.findViewById(R.id.tv_title)).getText().toString());
        // The MediaPlayer sits two fields deep: the activity's player field, then that object's
        // mediaPlayer field.
        android.media.MediaPlayer mp = ReflectionHelpers.getField(ReflectionHelpers.getField(voice, "player"), "mediaPlayer");
        AppDriver.await("playing", mp::isPlaying);
        // The same button toggles playback: the first click pauses, the second plays again.
        voice.findViewById(R.id.btn_online_play).performClick();
        assertEquals(false, mp.isPlaying());
        voice.findViewById(R.id.btn_online_play).performClick();
        assertTrue(mp.isPlaying());
    }

    @Test
    public void videoPlaysPausesResumesAndGoesFullScreen() throws Exception {
        Activity apps = tap("园区介绍");
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class,
                DeskTopJobsTest.started(apps, VideoViewActivity.class)).setup().get();
        SuperVideoPlayer player = video.findViewById(R.id.player);
        VideoView view = ReflectionHelpers.getField(player, "videoView");
        // The player must be given the backend path /media/intro.wav under the base URI.
        assertEquals(AppDriver.backend().baseUri() + "/media/intro.wav", shadowOf(view).getVideoURIString());
        assertTrue(player.isPlaying());
        Object controller = ReflectionHelpers.getField(player, "controller");
        View play = ReflectionHelpers.getField(controller, "ivPlay");
        play.performClick();
        assertEquals(false, player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());
        ((View) ReflectionHelpers.getField(controller, "tvExpand")).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(View.GONE, video.findViewById(R.id.rl_topcontainer).getVisibility());
    }

    @Test
    public void videoOfADetailThatFailsAsksForAnotherAddress() throws Exception {
        Activity desk = DeskTopJobsTest.tab(DeskTopJobsTest.login(), 0);
        DeskTopJobsTest.await(desk, "园区公告");
        ViewGroup grid = desk.findViewById(R.id.gv_desktop);
        // DeskTopJobsTest.row gives the grid child index of the 园区公告 item, and its ll_content is
        // the view that takes the click.
        grid.getChildAt(DeskTopJobsTest.row(grid, "园区公告")).findViewById(R.id.ll_content).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, DeskTopJobsTest.started(desk, DetailActivity.class)).setup().get();
        // The video player is created inside the detail page, so it is searched for in the whole
        // decor view until find returns one.
        SuperVideoPlayer player = AppDriver.await("the video", () -> find(detail.getWindow().getDecorView(), SuperVideoPlayer.class));
        VideoView view = ReflectionHelpers.getField(player, "videoView");
        // The error listener the player set on its VideoView is called directly, with a null
        // player and codes 1 and 0.
        shadowOf(view).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, player.fl_error.getVisibility());   // the error panel stays until tapped
        player.fl_error.performClick();
        // Tapping the error panel must open a browser page, /web/video?src=..., and that page must
        // reference the same /media/intro.wav.
        Intent browser = AppDriver.await("the browser", () -> shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = browser.getDataString();
        assertTrue(page, page.startsWith(AppDriver.backend().baseUri() + "/web/video?src="));
        assertTrue(get(page).contains("/media/intro.wav"));
    }

    /**
     * Depth-first search that checks the root before its children and returns the first view of
     * the type, or null. For a layout holding a TextView and then a SuperVideoPlayer, the layout
     * is checked, then the TextView, then the player is returned.
     */
    static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    @Test
    public void updateAsksThenDownloadsTheNewVersion() throws Exception {
        tap("检查更新");
        // The dialog is the latest one ShadowAlertDialog recorded, and its message must ask
        // whether to upgrade.
        AlertDialog ask = AppDriver.await("the update dialog", ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("检测到新版本，是否升级？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button starts the download. The static apkFile field of
        // UpdateManager is read by reflection until it is non-null, and the file must not be
        // empty.
        Object apk = AppDriver.await("the apk", () -> ReflectionHelpers.getStaticField(
                com.syrono.fangkehui.update.UpdateManager.class, "apkFile"));
        assertTrue(((File) apk).length() > 0);
    }
}
