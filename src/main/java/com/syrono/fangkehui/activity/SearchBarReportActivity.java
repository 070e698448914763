/*
 * Shows a four-panel report fetched by POST and lets a filter bar above it narrow the results.
 * getReportData builds the request from the token, the launching intent's mappost extras and every
 * non-null value in map, then redraws the title, column, row and data panels from the answer. The
 * first answer that parses also builds the filter bar from its top-level SearchBar array through
 * initSearchBar. Picker results that come back through onActivityResult go to onPicked, which
 * writes the picked json into map and triggers a reload. The right-hand title button also reloads,
 * using whatever values are in map at that moment.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.definewidget.WidgetView;
import com.syrono.fangkehui.entity.ReportDataEntity;
import com.syrono.fangkehui.entity.ReportEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.ReportView;
import com.syrono.fangkehui.view.ZHscrollview;
import com.syrono.fangkehui.view.ZVscrollview;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带搜索栏的报表（action searchReport）：与 ReportActivity 相同的请求和四格表，
 * 另加应答顶层 SearchBar 的筛选控件；所选值随请求提交，选择后或点“搜索”重新加载。
 */
public class SearchBarReportActivity extends BaseActivity {

    /**
     * Containers for the filter bar and the four report panels. Each panel is emptied before a new
     * view is added, so a reload replaces the old report instead of stacking under it.
     */
    private LinearLayout llSearchbar, llTitle, llCols, llRows, llData;
    private String uri;
    private Map<String, String> mapPost;
    /**
     * Filter values keyed by widget id. onPicked stores the chosen json here, and the map is also
     * handed to WidgetView. getReportData sends every non-null entry after the mappost values, so
     * a filter overrides a launch parameter with the same key.
     */
    private final Map map = new HashMap();
    /**
     * Filter views keyed by widget id, passed to WidgetView when the bar is built. onPicked looks
     * the returned id up here and ignores any id whose entry is not a TextView.
     */
    private final Map<String, MapObject> mMapView = new HashMap<String, MapObject>();
    /**
     * Set on the first parsed answer so the bar is built only once. Later reloads keep the
     * existing widgets and their picked texts instead of rebuilding them from the new SearchBar
     * array.
     */
    private boolean hasSearchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bar_report);
        initSharePrefrence();
        initTitleBar(getString(R.string.report_title));
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.report_search));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReportData();
            }
        });
        llSearchbar = (LinearLayout) findViewById(R.id.ll_searchbar);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llCols = (LinearLayout) findViewById(R.id.ll_cols);
        llRows = (LinearLayout) findViewById(R.id.ll_rows);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        // Each pair of scroll views is linked both ways with setRelativeView: the column header
        // with the data horizontally, and the row header with the data vertically.
        ZHscrollview hscCols = (ZHscrollview) findViewById(R.id.hsc_cols), hscData = (ZHscrollview) findViewById(R.id.hsc_data);
        ZVscrollview scRows = (ZVscrollview) findViewById(R.id.sc_rows), scData = (ZVscrollview) findViewById(R.id.sc_data);
        hscCols.setRelativeView(hscData);
        hscData.setRelativeView(hscCols);
        scRows.setRelativeView(scData);
        scData.setRelativeView(scRows);
        uri = getIntent().getStringExtra("uri");
        // Optional fixed parameters from the launching intent. The value is null when the extra is
        // absent, which getReportData checks.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        getReportData();
    }

    private void getReportData() {
        // The order of puts matters: token first, then mappost, then filter values, and later keys
        // overwrite earlier ones. For example, mappost {type:1} and map {type:"2"} send type=2.
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        if (mapPost != null) {
            param.putAll(mapPost);
        }
        for (Object key : map.keySet()) {
            // Entries stored as null, such as a picker result that had no json, are skipped rather
            // than sent.
            if (map.get(key) != null) {
                param.put(key.toString(), map.get(key).toString());
            }
        }
        dialog.show();
        OkhttpFactory.getInstance().start(NetworkFactory.POST, baseUri + uri, param, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                // A null body only closes the dialog and leaves the current report on screen.
                if (result == null) {
                    return;
                }
                ReportEntity reportEntity = JsonPaser.parseReport(SearchBarReportActivity.this, result);
                // If parsing fails or there is no data block, nothing is redrawn and the bar is
                // not built. hasSearchBar then stays false, so a later answer can still create the
                // bar.
                if (reportEntity == null || reportEntity.getData() == null) {
                    return;
                }
                try {
                    if (!hasSearchBar) {//搜索栏只建一次，保留已选的值
                        hasSearchBar = true;
                        // The raw answer is parsed a second time as JSON to read the SearchBar
                        // array. A malformed body raises JSONException, and the raw text is shown
                        // in the exception dialog.
                        initSearchBar(SearchBarReportActivity.this, llSearchbar,
                                JsonPaser.parseWidget(new JSONObject(result).optJSONArray("SearchBar")), map, mMapView, new InitNavigation());
                    }
                    ReportDataEntity entity = reportEntity.getData();
                    // One ReportView over one entity supplies all four panels, so the title,
                    // columns, rows and data always come from the same answer.
                    ReportView view = new ReportView(SearchBarReportActivity.this, entity);
                    llTitle.removeAllViews();
                    llTitle.addView(view.LeftTopView(entity.getTitle()));
                    llCols.removeAllViews();
                    llCols.addView(view.RightTopView(entity.getCols()));
                    llRows.removeAllViews();
                    llRows.addView(view.LeftBottomView(entity.getRows()));
                    llData.removeAllViews();
                    llData.addView(view.RightBottomView());
                } catch (JSONException e) {
                    NetTool.showExceptionDialog(SearchBarReportActivity.this, result);
                }
            }

            @Override
            public void success(InputStream inputStream, long length) {
                dialog.dismiss();
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(SearchBarReportActivity.this, message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. onPicked decides by the returned id whether the result
        // belongs to a filter, and only then is the report reloaded.
        if (onPicked(this, data, map, mMapView)) {
            getReportData();
        }
    }

    /**
     * 在 bar 中平分宽度画出搜索栏控件（也用于 MapHouseActivity）；没有控件时隐藏 bar。
     */
    static void initSearchBar(Activity activity, LinearLayout bar, List<WidgetEntity> widgets, Map map,
                              Map<String, MapObject> mMapView, InitNavigation initNavigation) throws JSONException {
        // Old widgets are removed first, so calling this again replaces the bar instead of
        // appending to it.
        bar.removeAllViews();
        boolean none = widgets == null || widgets.isEmpty();
        bar.setVisibility(none ? View.GONE : View.VISIBLE);
        if (none) {
            return;
        }
        // Screen width is split evenly with integer division. For example, a 1080-pixel screen
        // with 4 widgets gives 270 pixels each, and any remainder stays unused.
        int per = activity.getWindowManager().getDefaultDisplay().getWidth() / widgets.size();
        for (WidgetEntity widget : widgets) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setGravity(Gravity.CENTER);
            // Each widget is drawn into its own centered cell at the shared width and receives the
            // same map and mMapView as the caller.
            new WidgetView(activity, widget, per, mMapView, cell, map, initNavigation, "", "center", 40).drawView();
            bar.addView(cell, new LinearLayout.LayoutParams(per, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 选择页的结果（id、value、json、name、placeHolder）：更新控件文字并存 map[id]=json；
     * 不是搜索栏控件的结果时返回 false。
     */
    static boolean onPicked(Activity activity, Intent data, Map map, Map<String, MapObject> mMapView) {
        // A null intent, for example from a cancelled picker, counts as not handled.
        String id = data == null ? null : data.getStringExtra("id");
        if (IsNullOrEmpty.isEmpty(id) || !(mMapView.get(id) instanceof TextView)) {
            return false;
        }
        TextView view = (TextView) mMapView.get(id);
        // Text priority is the picked value in the main color, else name in the normal font color,
        // else placeHolder in the secondary color. json is stored in every case, even when it is
        // null.
        if (!IsNullOrEmpty.isEmpty(data.getStringExtra("value"))) {
            view.setText(data.getStringExtra("value"));
            view.setTextColor(activity.getResources().getColor(R.color.main_color));
        } else if (!IsNullOrEmpty.isEmpty(data.getStringExtra("name"))) {
            view.setText(data.getStringExtra("name"));
            view.setTextColor(activity.getResources().getColor(R.color.font_text));
        } else {
            view.setText(data.getStringExtra("placeHolder"));
            view.setTextColor(activity.getResources().getColor(R.color.font_text2));
        }
        map.put(id, data.getStringExtra("json"));
        return true;
    }
}
