/*
 * Runs the report, the search-bar report, the exam and the chart screens, opened from the
 * application menu through DetailJobsTest.tapMenu, against the backend's records. shows waits for
 * texts, cells flattens the data pane, find searches the view tree, and pixels counts one colour
 * in a view's drawing. The two chart tests use native graphics, so drawing writes real pixels that
 * can be counted.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.activity.ChartLineActivity;
import com.syrono.fangkehui.activity.CommunitySelectActivity;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.ExamActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.ReportActivity;
import com.syrono.fangkehui.activity.RingActivity;
import com.syrono.fangkehui.activity.SearchBarReportActivity;
import com.syrono.fangkehui.view.LineView;
import com.syrono.fangkehui.view.RingView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Reports, the search-bar report, the exam and the charts, reached from the application menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private static String shows(View root, String... texts) throws Exception {
        // The lambda yields null while any one text is missing, so the wait ends only when all
        // appear together; the full text is then returned.
        return AppDriver.await(String.join(",", texts), () -> {
            String t = AppDriver.text(root);
            for (String s : texts) if (!t.contains(s)) return null;
            return t;
        });
    }

    /** The texts of the data pane's cells, line by line, cells joined by '|'. */
    private static String cells(LinearLayout data) {
        StringBuilder b = new StringBuilder();
        // The pane's first child holds the lines. Each line's newlines become '|', so a blank line
        // stays empty, as the 示例物业 row does.
        ViewGroup lines = (ViewGroup) data.getChildAt(0);
        for (int i = 0; i < lines.getChildCount(); i++) {
            b.append(AppDriver.text(lines.getChildAt(i)).replace("\n", "|")).append('\n');
        }
        return b.toString();
    }

    @Test
    public void reportShowsCountsWithFrozenHeadersAndItsSearchReloadsIt() throws Exception {
        ReportActivity report = AppDriver.next(DetailJobsTest.tapMenu("访客统计"), ReportActivity.class);
        View root = report.getWindow().getDecorView();
        shows(root, "部门", "登记人", "访客类型", "面试", "合计", "客服部", "安保部", "张三", "李四");
        // 示例物业 has no visits (a blank line); 客服部: one interview registered by 张三 (record r1).
        String rows = AppDriver.text(report.findViewById(R.id.ll_rows));
        // Row labels come in tree order: the company, then each department, then the people
        // registered under it.
        assertTrue(rows, rows.startsWith("示例物业\n客服部\n张三\n"));
        String data = cells(report.findViewById(R.id.ll_data));
        assertTrue(data, data.startsWith("\n1|0|0|0|1|\n"));
        // Scrolling the data sideways moves the column header along; the first column stays.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 480);
        report.findViewById(R.id.hsc_data).scrollTo(120, 0);
        // The header's scrollX must follow the data's scrollX of 120.
        assertEquals(120, report.findViewById(R.id.hsc_cols).getScrollX());
        assertEquals(0, report.findViewById(R.id.ll_rows).getLeft());
        // 搜索 opens the filter form; its answer goes back with refresh and the table reloads filtered.
        report.findViewById(R.id.tv_search).performClick();
        InputActivity filter = AppDriver.next(report, InputActivity.class);
        View form = filter.getWindow().getDecorView();
        shows(form, "统计筛选", "查询");
        AppDriver.await("field", () -> find(form, EditText.class, null)).setText("王小明");
        find(form, Button.class, "查询").performClick();
        AppDriver.await("filter saved", filter::isFinishing);
        // Pausing and resuming replays the report coming back to the foreground once the filter
        // has finished.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(report);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(report);
        AppDriver.await("filtered report", () -> !AppDriver.text(report.findViewById(R.id.ll_rows)).contains("李四"));
        // After the filter, one line of counts remains between blank lines.
        assertEquals("\n1|0|0|0|1|\n\n\n", cells(report.findViewById(R.id.ll_data)));
    }

    @Test
    public void searchBarReportReloadsWithTheChosenFilter() throws Exception {
        SearchBarReportActivity search = AppDriver.next(DetailJobsTest.tapMenu("统计查询"), SearchBarReportActivity.class);
        View root = search.getWindow().getDecorView();
        shows(root, "来访日期", "小区", "工程部", "李四");
        // The private map of bar views is keyed by field id; community is the community picker.
        Map<String, View> bar = ReflectionHelpers.getField(search, "mMapView");
        bar.get("community").performClick();
        Intent pick = AppDriver.await("picker", () -> shadowOf(search).getNextStartedActivity());
        assertEquals(CommunitySelectActivity.class.getName(), pick.getComponent().getClassName());
        // The pick is returned by hand as RESULT_OK with the field id, the shown value and the
        // place's JSON.
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "community").putExtra("value", "翠园小区")
                .putExtra("json", "{\"district\":\"东城区\",\"region\":\"东华门街道\",\"community\":\"翠园小区\",\"community_id\":\"111\"}"));
        // Only record r1 (客服部, 张三, 面试) lies in 翠园小区: 李四's line under 工程部 goes away.
        AppDriver.await("filtered table", () -> !AppDriver.text(search.findViewById(R.id.ll_rows)).contains("李四"));
        assertTrue(AppDriver.text(root).contains("翠园小区"));
        assertEquals("\n1|0|0|0|1|\n\n\n", cells(search.findViewById(R.id.ll_data)));
    }

    @Test
    public void examAnswersAreSubmittedAndScoredByTheBackend() throws Exception {
        ExamActivity exam = AppDriver.next(DetailJobsTest.tapMenu("安全考试"), ExamActivity.class);
        View root = exam.getWindow().getDecorView();
        // 1/4 is the question counter.
        shows(root, "安全考试", "访客进入园区前须先做什么？(单选)", "1/4");
        find(root, Button.class, "A. 门岗登记").performClick();
        find(root, Button.class, "下一题").performClick();
        shows(root, "(多选)", "2/4");
        find(root, Button.class, "C. 消火栓").performClick();
        find(root, Button.class, "A. 灭火器").performClick();
        find(root, Button.class, "下一题").performClick();
        shows(root, "(填空)", "km/h");
        find(root, Button.class, "上一题").performClick();
        Button c = find(root, Button.class, "C. 消火栓");
        c.performClick();                                   // a tap on an option chosen before unchooses it
        // An unchosen option goes back to the bg_border_exam background.
        assertEquals(R.drawable.bg_border_exam, shadowOf(c.getBackground()).getCreatedFromResId());
        // The second tap chooses C again, so the multiple-choice answer stays A and C.
        c.performClick();
        find(root, Button.class, "下一题").performClick();
        find(root, EditText.class, null).setText("20");
        find(root, Button.class, "下一题").performClick();
        shows(root, "(简答)", "4/4");
        find(root, EditText.class, null).setText("夜间加强巡逻");
        find(root, Button.class, "提交").performClick();
        // The backend's score arrives as a toast, and the exam then finishes.
        AppDriver.await("score", () -> "交卷成功，得分 100，合格".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(exam.isFinishing());
    }

    @Test
    public void examSubmitsByItselfWhenTimeRunsOut() throws Exception {
        ExamActivity exam = AppDriver.next(DetailJobsTest.tapMenu("安全考试"), ExamActivity.class);
        View root = exam.getWindow().getDecorView();
        // The countdown text starts with 09:5 shortly after the exam opens.
        shows(root, "(单选)", "09:5");
        find(root, Button.class, "B. 直接进入").performClick();
        // The clock near its end: two seconds left.
        ReflectionHelpers.setField(exam, "minute", 0);
        ReflectionHelpers.setField(exam, "second", 2);
        shows(root, "时间到 !");
        // B alone earns a score of 0.
        AppDriver.await("score", () -> "交卷成功，得分 0，不合格".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(exam.isFinishing());
    }

    /** The first view of the type in the tree whose text (for text views) contains the given text. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The text test casts to TextView, so a non-null text works only for TextView types. The
        // search is depth-first, checking the root before its children, and returns null when
        // nothing matches.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().contains(text))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type, text);
            if (v != null) return v;
        }
        return null;
    }

    /** Pixels of the colour the view draws below the given y (px), laid out at its size or the screen's. */
    private static int pixels(View view, String color, int fromY) {
        // A view not yet laid out is measured at exactly 480 by 400 px and laid out at that size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // ARGB_8888 keeps full colours. parseColor gives an opaque colour, so only fully opaque
        // pixels of exactly that colour count; blended edges do not.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int n = 0, c = Color.parseColor(color);
        // Rows above fromY are left out of the count.
        for (int y = fromY; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) == c) n++;
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineMarketDetailItemDrawsItsLines() throws Exception {
        DetailActivity detail = AppDriver.next(DetailJobsTest.tapMenu("访客趋势"), DetailActivity.class);
        shows(detail.getWindow().getDecorView(), "访客趋势", "本周访客与车辆");
        LineView line = AppDriver.await("chart", () -> find(detail.getWindow().getDecorView(), LineView.class, null));
        // 40 dp in pixels; at density 1.0 that is 40 rows skipped from the top of the chart.
        int plot = (int) (40 * detail.getResources().getDisplayMetrics().density);
        assertTrue(pixels(line, "#1e88e5", plot) > 20);
        assertTrue(pixels(line, "#e53935", plot) > 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartLineAndRingScreensDrawTheirCharts() throws Exception {
        ChartLineActivity chart = Robolectric.buildActivity(ChartLineActivity.class).setup().get();
        LineView line = chart.findViewById(R.id.lineView);
        int plot = (int) (40 * chart.getResources().getDisplayMetrics().density);
        assertTrue(pixels(line, "#009900", plot) > 20);
        assertTrue(pixels(line, "#ff0000", plot) > 20);
        RingActivity ring = Robolectric.buildActivity(RingActivity.class).setup().get();
        shows(ring.getWindow().getDecorView(), "环形图");
        RingView view = ring.findViewById(R.id.ring);
        // Each of the ring's three colours must cover more than 100 pixels.
        assertTrue(pixels(view, "#ff0000", 0) > 100 && pixels(view, "#00ff00", 0) > 100 && pixels(view, "#0000ff", 0) > 100);
    }
}
