/*
 * Drives the app's upload and picture screens end to end under Robolectric with native graphics,
 * on top of a login done before every test. Each test reaches its screen through openMenu (a menu
 * item on the application tab) or openCardMenu (the 更多 menu of the Me tab's card page). It feeds
 * the screen camera or album results as real JPEG files written by picture or listed by a stubbed
 * media provider, then checks the backend's upload list through get. Child screens are built apart
 * from their caller, so their results are handed back by hand with receiveResult. List and grid
 * rows exist only after layout has run.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ProgressBar;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.syrono.fangkehui.activity.AlbumActivity;
import com.syrono.fangkehui.activity.AliyunUploadImageActivity;
import com.syrono.fangkehui.activity.ApplicationActivity;
import com.syrono.fangkehui.activity.CropImageActivity;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.ImagePagerActivity;
import com.syrono.fangkehui.activity.ImageSelectActivity;
import com.syrono.fangkehui.activity.MeActivity;
import com.syrono.fangkehui.activity.SignNameActivity;
import com.syrono.fangkehui.activity.UploadVideoActivity;
import com.syrono.fangkehui.activity.ImageTypeSelectActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.UploadImageActivity;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.CameraUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Uploads and pictures (api.md §7): camera and album results are files the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadJobsTest {
    /**
     * The main tab screen after login; openMenu, openCardMenu and get all start from it, so login
     * must have assigned it before a test runs.
     */
    private MainTabActivity main;

    @Before
    public void login() throws Exception {
        // The app writes camera files to external storage, so storage must report mounted in each
        // test's fresh environment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches the storage roots of the first test; each test has its own storage
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // Camera and storage permissions are granted up front, so screens take their granted path
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        // Every test starts from this main tab screen, which login has to reach.
        main = AppDriver.next(login, MainTabActivity.class);
    }

    @Test
    public void uploadImageCameraTypeUploadAndBack() throws Exception {
        UploadImageActivity up = openMenu("上传照片", UploadImageActivity.class);
        up.findViewById(R.id.iv_camera).performClick();
        // The camera intent is only recorded and never run, so the test writes the picture itself
        // at CameraUtil.getImagePath().
        Intent camera = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(CameraUtil.getImagePath(), Color.BLUE);
        // RESULT_OK comes with no data, so the screen has to find the picture at the camera path
        // it chose.
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
        ListView rows = up.findViewById(R.id.lv_uploadimage);
        // Row views exist only after a measure and layout pass, so getChildAt(0) needs this first.
        layout(up);
        rows.getChildAt(0).findViewById(R.id.tv_selected).performClick();
        ImageTypeSelectActivity types = AppDriver.next(up, ImageTypeSelectActivity.class);
        ListView typeList = types.findViewById(R.id.lv_imageselect);
        // Position 1 of the type list is the one the later check expects to show as 室内照.
        typeList.performItemClick(null, 1, 1);
        Intent typeStart = new Intent(up, ImageTypeSelectActivity.class);
        // A new intent to the same component is enough to match the type screen's request, so its
        // result reaches the handler for that request.
        shadowOf(up).receiveResult(typeStart, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        layout(up);
        assertTrue(AppDriver.text(up.getWindow().getDecorView()).contains("室内照"));
        up.findViewById(R.id.bt_startupload).performClick();
        // A good upload finishes the screen; the backend's upload list must then hold the chosen
        // type.
        AppDriver.await("upload done", up::isFinishing);
        String rows2 = get("/list/rows?list=uploads");
        assertTrue(rows2, rows2.contains("室内照"));
    }

    @Test
    public void uploadImageBrokenPictureIsMarkedFailed() throws Exception {
        UploadImageActivity up = openMenu("上传照片", UploadImageActivity.class);
        up.findViewById(R.id.iv_camera).performClick();
        Intent camera = shadowOf(up).getNextStartedActivityForResult().intent;
        // Text bytes instead of a JPEG, so the picture cannot be decoded.
        Files.write(new File(CameraUtil.getImagePath()).toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
        layout(up);
        ((ListView) up.findViewById(R.id.lv_uploadimage)).getChildAt(0).findViewById(R.id.tv_selected).performClick();
        // The type is answered directly with IMAGESELECT_RESULT rather than through the type
        // screen; positionId "0" points it at row 0.
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Global.IMAGESELECT_RESULT,
                new Intent().putExtra("imagetype", "证件照").putExtra("positionId", "0"));
        up.findViewById(R.id.bt_startupload).performClick();
        // The failed mark appears in a row, so each poll lays the screen out again before reading
        // its text.
        AppDriver.await("marked failed", () -> {
            layout(up);
            return AppDriver.text(up.getWindow().getDecorView()).contains(up.getString(R.string.uploadfailed));
        });
        // A failed upload leaves the screen open and sends nothing with that type to the backend.
        assertTrue(!up.isFinishing());
        assertTrue(!get("/list/rows?list=uploads").contains("证件照"));
        // Clears old toasts so the await below sees only a toast raised by the second press.
        ShadowToast.reset();
        up.findViewById(R.id.bt_startupload).performClick();                 // the failed row keeps its type and is sent again
        String again = AppDriver.await("second try", ShadowToast::getTextOfLatestToast);
        // Any toast but the empty-type message passes, which shows the row still has its type.
        assertTrue(again, !again.equals(up.getString(R.string.imagetypeEmpty)));
    }

    @Test
    public void aliyunUploadFromAlbumTwoSteps() throws Exception {
        AliyunUploadImageActivity up = openMenu("云端上传", AliyunUploadImageActivity.class);
        // The file sits under the external cache's DCIM folder; pickInAlbum lists it as the
        // device's only picture.
        File pic = picture(up.getExternalCacheDir() + "/DCIM/gate.jpg", Color.GREEN);
        up.findViewById(R.id.iv_album).performClick();
        pickInAlbum(up, shadowOf(up).getNextStartedActivityForResult().intent, 1, pic);
        up.findViewById(R.id.bt_startupload).performClick();
        AppDriver.await("upload done", up::isFinishing);
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        String rows = get("/list/rows?list=uploads");
        // Both strings must appear in the same list response, though not necessarily in the same
        // row.
        assertTrue(rows, rows.contains("门头照") && rows.contains("gate.jpg"));
    }

    @Test
    public void uploadVideoPickedTwoStepsWithProgress() throws Exception {
        UploadVideoActivity up = openMenu("上传视频", UploadVideoActivity.class);
        File video = new File(up.getExternalCacheDir(), "intro.mp4");
        // 200000 zero bytes: only the file's path and size matter, not its content.
        Files.write(video.toPath(), new byte[200_000]);
        // The duration of 65400 ms is returned for this path when the screen reads its metadata.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65400");
        up.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        up.findViewById(R.id.bt_startupload).performClick();
        AppDriver.await("upload done", up::isFinishing);
        ProgressBar bar = up.findViewById(R.id.progress_bar);
        // After the upload completes the bar must stand at its full 100.
        assertEquals(100, bar.getProgress());
        String rows = get("/list/rows?list=uploads");
        assertTrue(rows, rows.contains("video") && rows.contains("intro.mp4"));
    }

    @Test
    public void uploadAvatarCameraCropUploadAndRunAction() throws Exception {
        // Item 0 of the card's 更多 menu opens the take-or-pick photo choice.
        DetailActivity card = openCardMenu(0);
        // The await ends once the popup field is set, which happens when the choice is shown.
        PopupWindow pop = AppDriver.await("photo choice", () -> ReflectionHelpers.getField(card, "takePhotoPopWin"));
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
        // The picture is written only after the camera intent is started, at the path the screen
        // asked the camera to use.
        picture(CameraUtil.getImagePath(), Color.RED);
        shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(card);
    }

    @Test
    public void uploadAvatarFromAlbumCropsAndUploads() throws Exception {
        // The file must exist before the card opens, since the album lists whatever files are
        // passed to pickInAlbum.
        File pic = picture(RuntimeEnvironment.getApplication().getExternalCacheDir() + "/DCIM/me.jpg", Color.YELLOW);
        DetailActivity card = openCardMenu(0);
        PopupWindow pop = AppDriver.await("photo choice", () -> ReflectionHelpers.getField(card, "takePhotoPopWin"));
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        pickInAlbum(card, shadowOf(card).getNextStartedActivityForResult().intent, 1, pic);
        cropAndUpload(card);
    }

    /** The picture goes through the crop, is uploaded and shown on the card. */
    private void cropAndUpload(DetailActivity card) throws Exception {
        // The card starts the crop screen after the picture arrives; layout gives the crop view a
        // size before it is confirmed.
        CropImageActivity crop = AppDriver.next(card, CropImageActivity.class);
        layout(crop);
        crop.findViewById(R.id.tv_right).performClick();
        assertTrue(crop.isFinishing());
        // The crop result is passed back to the card under the crop screen's request, which
        // triggers the upload.
        shadowOf(card).receiveResult(new Intent(card, CropImageActivity.class), shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        AppDriver.await("answer", () -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String rows = get("/list/rows?list=uploads");
        assertTrue(rows, rows.contains("avatar"));
        String shown = get("/detail/card");
        // After the upload the card's data from the backend carries a served file path.
        assertTrue(shown, shown.contains("/files/"));
    }

    @Test
    public void photoBrowserPagesAndSavesPicture() throws Exception {
        ImagePagerActivity pager = openMenu("园区相册", ImagePagerActivity.class);
        TextView caption = pager.findViewById(R.id.tv_pictype);
        // Page 0's caption; setCurrentItem below switches page at once, so the caption updates
        // with no wait.
        assertEquals("大门", caption.getText().toString());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("大厅", caption.getText().toString());
        pager.findViewById(R.id.tv_right).performClick();
        String saved = AppDriver.await("saved", () -> {
            String t = ShadowToast.getTextOfLatestToast();
            // The prefix 图片已保存至 is 6 characters, so "图片已保存至/a/b.jpg" yields "/a/b.jpg"; returning
            // null keeps the await polling.
            return t != null && t.startsWith("图片已保存至") ? t.substring(6) : null;
        });
        Bitmap b = BitmapFactory.decodeFile(saved);
        // The saved file must decode as a picture with a real width.
        assertTrue(saved, b != null && b.getWidth() > 0);
    }

    @Test
    public void signNameUploadsDrawnSignature() throws Exception {
        SignNameActivity sign = openMenu("电子签名", SignNameActivity.class);
        layout(sign);
        // The drawing pad is the first child of the sign frame; layout above gives it a size to
        // draw on.
        View pad = ((android.view.ViewGroup) sign.findViewById(R.id.fl_sign)).getChildAt(0);
        // One stroke: down at (20,20), a move to (200,120) at 10 ms, up at 20 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 120, 0));
        sign.findViewById(R.id.bt_submit).performClick();
        AppDriver.await("signed", sign::isFinishing);
        assertEquals("签名已提交", ShadowToast.getTextOfLatestToast());
        // The backend's upload list must hold an entry whose kind is sign.
        assertTrue(get("/list/rows?list=uploads").contains("\"kind\":\"sign\""));
    }

    @Test
    public void shareChosenPicturesOfImageArray() throws Exception {
        ImageSelectActivity select = openMenu("分享相册", ImageSelectActivity.class);
        layout(select);
        GridView grid = select.findViewById(R.id.gridview);
        // Ticks cells 0 and 2, which the check below expects as gate.png and pool.png, in that
        // order.
        grid.getChildAt(0).findViewById(R.id.share_select).performClick();
        grid.getChildAt(2).findViewById(R.id.share_select).performClick();
        assertEquals("已选择2张图片", ((TextView) select.findViewById(R.id.tv_right)).getText().toString());
        select.findViewById(R.id.confirm).performClick();
        String[] shared = (String[]) OnekeyShare.getLastShown().get("imageArray");
        assertEquals(2, shared.length);
        assertTrue(shared[0].endsWith("/img/gate.png") && shared[1].endsWith("/img/pool.png"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void capScreenSharesScreenshotOfDetail() throws Exception {
        // Remembered so the await waits for a new share rather than taking an old one.
        Object before = OnekeyShare.getLastShown();
        // Item 1 of the card's 更多 menu takes the screenshot and shares it.
        DetailActivity card = openCardMenu(1);
        int width = card.getScroolView().getWidth(); // as shot: a later layout pass may resize the page
        // Identity comparison: the await yields the image path only once a different share has
        // been shown.
        String path = AppDriver.await("screenshot shared", () -> OnekeyShare.getLastShown() == before
                ? null : (String) OnekeyShare.getLastShown().get("imagePath"));
        Bitmap shot = BitmapFactory.decodeFile(path);
        // The screenshot must be as wide as the page's scroll view was when it was shot.
        assertEquals(width, shot.getWidth());
    }

    /** Me → 我的名片 (a detail page), then the given item of its 更多 menu. */
    private DetailActivity openCardMenu(int item) throws Exception {
        android.widget.TabHost tabs = main.findViewById(R.id.main_tab_host);
        // Tab 3 holds the Me screen.
        tabs.setCurrentTab(3);
        MeActivity me = (MeActivity) main.getLocalActivityManager().getCurrentActivity();
        // The card row is clicked only after the Me screen's data has loaded.
        AppDriver.await("me", () -> ReflectionHelpers.getField(me, "entity") != null);
        me.findViewById(R.id.ll_card).performClick();
        DetailActivity card = AppDriver.next(me, DetailActivity.class);
        TextView more = AppDriver.await("card", () -> {
            TextView t = card.findViewById(R.id.tv_right);
            // The 更多 button is ready once it is visible and shows that text; until then null keeps
            // the await polling.
            return t.getVisibility() == View.VISIBLE && "更多".contentEquals(t.getText()) ? t : null;
        });
        // Lays the card out so its 更多 menu can open against a measured page.
        layout(card);
        more.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu is the first child of the popup's container.
        ListView items = (ListView) ((android.view.ViewGroup) pop.getContentView().findViewById(R.id.ll_pop_container)).getChildAt(0);
        items.performItemClick(null, item, item);
        return card;
    }

    // ---- helpers ----

    /** Opens the application tab and taps the named menu item; returns the screen it starts. */
    private <A extends Activity> A openMenu(String name, Class<A> expected) throws Exception {
        android.widget.TabHost tabs = main.findViewById(R.id.main_tab_host);
        // Tab 1 holds the application screen with the expandable menu list.
        tabs.setCurrentTab(1);
        ApplicationActivity app = (ApplicationActivity) main.getLocalActivityManager().getCurrentActivity();
        // Searches the loaded menu groups for the name and yields its group and child index, for
        // instance {1, 2} for the third item of the second group; null keeps the await waiting
        // while groups are not yet loaded.
        int[] at = AppDriver.await("menus", () -> {
            List<ApplicationEntity> groups = ReflectionHelpers.getField(app, "entity");
            for (int g = 0; groups != null && g < groups.size(); g++)
                for (int c = 0; c < groups.get(g).getMenu().size(); c++)
                    if (name.equals(groups.get(g).getMenu().get(c).getName())) return new int[]{g, c};
            return null;
        });
        ExpandableListView list = app.findViewById(R.id.expandlist);
        // The child click listener is read from the list's private field and called directly, so
        // no child views need to be laid out.
        ExpandableListView.OnChildClickListener click = ReflectionHelpers.getField(list, "mOnChildClickListener");
        click.onChildClick(list, null, at[0], at[1], 0);
        Intent intent = AppDriver.await(name, () -> {
            // The started intent may be recorded on the application screen or on the main tabs, so
            // both are checked.
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null ? i : shadowOf(main).getNextStartedActivity();
        });
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The target screen is built and set up with that intent, apart from the screen that
        // started it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The device's media store: answers image queries with the given rows. */
    static class MediaStub extends AppDriver.QueryProvider {
        /**
         * One cursor answers every query.
         */
        private final MatrixCursor rows;

        MediaStub(MatrixCursor rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Rewinds before each answer, so a second query also reads from the first row.
            rows.moveToPosition(-1);
            return rows;
        }
    }

    /**
     * The album as a user uses it: the device holds the pictures, the user ticks the first n of them
     * and confirms; the caller gets the album's answer.
     */
    static void pickInAlbum(Activity from, Intent started, int n, File... pics) throws Exception {
        // Builds the media rows from pics in the order given.
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        // Each _ID is the row count plus one, so ids run 1, 2, 3 for three pictures.
        for (File pic : pics) media.addRow(new Object[]{media.getCount() + 1, pic.getAbsolutePath()});
        // Queries to the media authority now reach this stub, so the album lists exactly these
        // files.
        ShadowContentResolver.registerProviderInternal("media", new MediaStub(media));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started).setup().get();
        View root = album.getWindow().getDecorView();
        // A 4000 px tall window lays out every grid cell, so getChildAt finds each one the loop
        // ticks.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        GridView grid = album.findViewById(R.id.gv_album);
        // n must not exceed the number of pictures, or getChildAt returns null.
        for (int i = 0; i < n; i++) grid.getChildAt(i).findViewById(R.id.item_album).performClick();
        album.findViewById(R.id.tv_right).performClick();
        // The album's result is handed back to the caller under the intent that started it.
        shadowOf(from).receiveResult(started, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    /** A picture as the camera or gallery leaves it: a JPEG file. */
    static File picture(String path, int color) throws Exception {
        File f = new File(path);
        // Creates missing folders such as DCIM under the cache.
        f.getParentFile().mkdirs();
        // A 320 × 240 picture filled with one colour, saved as JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Measures and lays out the whole window at an exact 480 × 800, so list and grid rows exist
     * for getChildAt.
     */
    static void layout(Activity a) {
        android.view.View root = a.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A GET to the backend with the logged-in user's token. */
    private String get(String path) throws Exception {
        // An empty token is sent when none is stored.
        String token = main.getSharedPreferences("token", 0).getString("token", "");
        // Appends the token with & or ?; "/list/rows?list=uploads" becomes
        // "…/list/rows?list=uploads&token=T".
        URL url = new URL(AppDriver.backend().baseUri() + path + (path.contains("?") ? "&" : "?") + "token=" + token);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            StringBuilder s = new StringBuilder();
            // Lines are joined without separators, which is enough for contains checks.
            for (String l; (l = r.readLine()) != null; ) s.append(l);
            return s.toString();
        }
    }
}
