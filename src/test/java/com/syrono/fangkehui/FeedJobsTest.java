/*
 * Drives the feed tab end to end with Robolectric against a backend reached over HTTP, checking
 * what the list shows and what the backend stores. Each test starts with openFeed, which logs in
 * through AppDriver, switches the main tab host to index 2 and waits until the FindActivity list
 * has rows. Tests seed or read posts with plain GET requests to UrlManager addresses, then refresh
 * the list by calling its refresh listener directly. Helpers find a post's row by its text,
 * scrolling the list when the row is off screen, and accept confirm dialogs through their positive
 * button.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrono.fangkehui.activity.AlbumActivity;
import com.syrono.fangkehui.activity.FindActivity;
import com.syrono.fangkehui.activity.FindReleaseActivity;
import com.syrono.fangkehui.activity.ImagePagerActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.MessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Scanner;

/** The feed tab: posts, paging, refresh, likes, comments, deletes, a new post, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Set by openFeed; the new-post test pauses and resumes the tab's local activities through it
     * so the feed shows the saved post.
     */
    private MainTabActivity main;

    @Test
    public void feedShowsStoredPostsWithPicturesLikesAndComments() throws Exception {
        FindActivity feed = openFeed();
        View row = row(feed, "今天园区消防演练顺利完成，感谢大家配合！");
        String text = AppDriver.text(row);
        // The row text is passed as the assertion message so a failure shows what the row actually
        // held.
        assertTrue(text, text.contains("王五") && text.contains("2026-12-01 16:00"));
        assertTrue(text, text.contains("张三：辛苦了"));
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_commentpeople)).getText().toString());
        // The picture grid's adapter count is the number of pictures stored on that post, two
        // here.
        assertEquals(2, ((AdapterView<?>) row.findViewById(R.id.gv_findpic)).getAdapter().getCount());
    }

    @Test
    public void pullToRefreshShowsNewPostsAndLoadMoreAppendsTheNextPage() throws Exception {
        FindActivity feed = openFeed();
        // Seeds ten posts straight through the save address with an empty image_json, so they
        // carry no pictures.
        for (int i = 1; i <= 10; i++) {
            get(new UrlManager(feed).foundSave() + "&content=" + URLEncoder.encode("分页" + i, "UTF-8") + "&image_json=");
        }
        // total counts every stored post (the helper asks for a page of 1000), so the page-2 check
        // can be capped when fewer posts exist.
        int total = posts(feed).size();
        pullToRefresh(feed);
        ListView list = feed.findViewById(R.id.lv_find);
        row(feed, "分页10");
        // After the refresh the first page holds exactly 10 items, header and footer views not
        // counted.
        assertEquals(10, items(list));
        // Scrolling to the last item brings the load-more footer on screen so findText can see it.
        list.setSelection(items(list) - 1);
        TextView more = AppDriver.await("the more footer", () -> (TextView) findText(list, "加载更多"));
        more.performClick();
        // The list then holds min(total, 20) items: with 14 stored posts it holds 14, with 25 it
        // holds 20.
        AppDriver.await("page 2", () -> items(list) == Math.min(total, 20));
        // An older seeded post is reachable only after the second page has loaded.
        row(feed, "东门本周五维修，请走西门。");
    }

    @Test
    public void likeAndUnlikeChangeThePostsLikes() throws Exception {
        FindActivity feed = openFeed();
        String content = "东门本周五维修，请走西门。";
        // The first tap likes the post, seen both in the row's like text and in the stored praise
        // array, which holds the logged-in user's name.
        row(feed, content).findViewById(R.id.iv_findzan).performClick();
        AppDriver.await("liked", () -> "张三".equals(likes(row(feed, content))));
        assertEquals("[\"张三\"]", post(feed, content).getJSONArray("praise").toJSONString());
        // A second tap on the same icon undoes the like, so the row text becomes empty and the
        // praise array empty.
        row(feed, content).findViewById(R.id.iv_findzan).performClick();
        AppDriver.await("unliked", () -> "".equals(likes(row(feed, content))));
        assertTrue(post(feed, content).getJSONArray("praise").isEmpty());
    }

    @Test
    public void commentIsAddedAndOwnCommentDeleted() throws Exception {
        FindActivity feed = openFeed();
        String content = "今天园区消防演练顺利完成，感谢大家配合！";
        row(feed, content).findViewById(R.id.iv_findcomment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // touch, rather than performClick, sends real down and up events. Publishing with an empty
        // input only raises a toast.
        touch(input.findViewById(R.id.btn_publish_comment));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.input_comment)).setText("收到，已转告");
        // The same button, pressed after text is entered, publishes the comment, which appears in
        // the row under the commenter's name.
        touch(input.findViewById(R.id.btn_publish_comment));
        AppDriver.await("comment shown", () -> AppDriver.text(row(feed, content)).contains("张三：收到，已转告"));
        assertTrue(post(feed, content).getJSONArray("evaluate").toJSONString().contains("收到，已转告"));
        ListView comments = row(feed, content).findViewById(R.id.lv_comment);
        // The new comment is the last in the row's comment list. Clicking it opens a confirm
        // dialog, and confirm accepts it.
        int at = comments.getAdapter().getCount() - 1;
        comments.performItemClick(comments.getChildAt(at), at, at);
        confirm();
        AppDriver.await("comment gone", () -> !AppDriver.text(row(feed, content)).contains("收到，已转告"));
        assertFalse(post(feed, content).getJSONArray("evaluate").toJSONString().contains("收到，已转告"));
    }

    @Test
    public void ownPostIsDeleted() throws Exception {
        FindActivity feed = openFeed();
        get(new UrlManager(feed).foundSave() + "&content=" + URLEncoder.encode("待删除的动态", "UTF-8") + "&image_json=");
        pullToRefresh(feed);
        row(feed, "待删除的动态").findViewById(R.id.iv_finddel).performClick();
        confirm();
        ListView list = feed.findViewById(R.id.lv_find);
        AppDriver.await("row gone", () -> !AppDriver.text(list).contains("待删除的动态"));
        // post returns null when no stored post has this content, so the delete reached the
        // backend.
        assertEquals(null, post(feed, "待删除的动态"));
    }

    @Test
    public void newPostWithPicturesIsUploadedSavedAndShownAndAnEmptyOneRefused() throws Exception {
        FindActivity feed = openFeed();
        feed.findViewById(R.id.tv_right).performClick();
        FindReleaseActivity release = AppDriver.next(feed, FindReleaseActivity.class);
        int before = posts(feed).size();
        // Submitting before any content is typed is refused with the inputContent string as a
        // toast.
        release.findViewById(R.id.tv_right).performClick();
        assertEquals(release.getString(R.string.inputContent), ShadowToast.getTextOfLatestToast());
        // Waits for the release screen to set its uploadUri field before any picture is picked.
        AppDriver.await("upload address", () -> ReflectionHelpers.getField(release, "uploadUri") != null);
        AdapterView<?> grid = release.findViewById(R.id.gv_findrelease);
        // Cell 0 of the picture grid is tapped to open the popup with the album choice.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent album = AppDriver.await("album", () -> shadowOf(release).getNextStartedActivityForResult()).intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // Ten temporary files, each starting with the PNG signature bytes and ending in a distinct
        // byte, so no two files are equal.
        File[] device = new File[10];
        for (int i = 0; i < 10; i++) {
            device[i] = File.createTempFile("pic", ".png");
            Files.write(device[i].toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
        }
        // Ten are picked but the album refuses past nine, which the toast shows. The grid then
        // counts 10: the nine uploads plus one more cell.
        UploadJobsTest.pickInAlbum(release, album, 10, device);
        assertEquals("最多可选择9张图片", ShadowToast.getTextOfLatestToast());
        AppDriver.await("nine uploads", () -> grid.getAdapter().getCount() == 10);
        ((TextView) release.findViewById(R.id.et_content)).setText("新的动态：电梯已修好");
        release.findViewById(R.id.tv_right).performClick();
        // A successful save finishes the release screen, and the wait depends on that.
        AppDriver.await("saved", release::isFinishing);
        // Pausing and then resuming the tab's activities lets the feed pick up the new post before
        // its row is looked up.
        main.getLocalActivityManager().dispatchPause(false);
        main.getLocalActivityManager().dispatchResume();
        View row = row(feed, "新的动态：电梯已修好");
        assertEquals(9, ((AdapterView<?>) row.findViewById(R.id.gv_findpic)).getAdapter().getCount());
        JSONObject saved = post(feed, "新的动态：电梯已修好");
        assertEquals(before + 1, posts(feed).size());
        // The second stored picture's url points under /files/, and fetching it returns a
        // non-empty body.
        String image = saved.getJSONArray("images").getJSONObject(1).getString("url");
        assertTrue(image, image.contains("/files/") && get(image).length() > 0);
    }

    @Test
    public void pictureOpensImagePager() throws Exception {
        FindActivity feed = openFeed();
        AdapterView<?> pics = row(feed, "今天园区消防演练顺利完成，感谢大家配合！").findViewById(R.id.gv_findpic);
        // Tapping the picture at position 1 opens the pager on item 1 of the post's two pictures.
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        ImagePagerActivity pager = AppDriver.next(feed, ImagePagerActivity.class);
        assertEquals("图片浏览", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        ViewPager vp = pager.findViewById(R.id.pager);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private FindActivity openFeed() throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        main = AppDriver.next(login, MainTabActivity.class);
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(2);
        FindActivity feed = (FindActivity) main.getLocalActivityManager().getCurrentActivity();
        ListView list = feed.findViewById(R.id.lv_find);
        // Waits for both an adapter and at least one real row, since the list is filled after the
        // data arrives.
        AppDriver.await("feed rows", () -> list.getAdapter() != null && items(list) > 0);
        return feed;
    }

    /**
     * A pull on the feed: the listener the feed gave its SwipeRefreshLayout, which the layout calls
     * once its spinner animation ends (animations do not run on the undrawn tab window here).
     */
    private static void pullToRefresh(FindActivity feed) {
        // Reads SwipeRefreshLayout's private mListener field by name and calls it, skipping the
        // pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(feed.findViewById(R.id.refresh_find), "mListener").onRefresh();
    }

    /** A finger's tap: it reaches the click listener only on a clickable view. */
    private static void touch(View v) {
        // A down and an up at the same point 50 ms apart form a tap. The looper is idled because
        // View posts the click to run after ACTION_UP.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int items(ListView list) {
        // The adapter count includes header and footer views, so they are subtracted: 10 posts
        // plus one footer gives 11, and this returns 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row on screen showing the post with this text, scrolled to. */
    private static View row(FindActivity feed, String content) throws Exception {
        ListView list = feed.findViewById(R.id.lv_find);
        // Checks on-screen rows first. If none match, it scrolls to the matching item and returns
        // null, so the wait is unmet and a later attempt can find the row once it is laid out.
        return AppDriver.await("row " + content, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_finddcontent);
                if (t != null && content.contentEquals(t.getText())) return list.getChildAt(i);
            }
            for (int i = 0; i < items(list); i++) {
                // Items are MessageItem objects, and their post content is compared exactly.
                if (content.equals(((MessageItem) list.getItemAtPosition(i)).getFindEntity().getContent())) list.setSelection(i);
            }
            return null;
        });
    }

    /** The shown view under root with exactly this text, or null. */
    private static View findText(View root, String text) {
        // Hidden or gone subtrees are skipped, so footer text that is not shown is not found.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = findText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_commentpeople)).getText().toString();
    }

    private static void confirm() {
        // Accepts whichever alert dialog was shown last, so it must follow directly the action
        // that opened the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The feed as the backend stores it. */
    private static JSONArray posts(Activity activity) throws Exception {
        // A page size of 1000 brings back every post at once, and the list sits under data.data in
        // the response.
        return JSON.parseObject(get(new UrlManager(activity).getFindData() + "&page=1&page_size=1000"))
                .getJSONObject("data").getJSONArray("data");
    }

    private static JSONObject post(Activity activity, String content) throws Exception {
        for (Object o : posts(activity)) if (content.equals(((JSONObject) o).getString("content"))) return (JSONObject) o;
        return null;
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes the whole stream one token; an empty body gives "".
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
