/*
 * Shows a four-part report table fetched by POST. init reads the base address and token from the
 * "token" preferences and takes the endpoint and extra form fields from the launching intent. It
 * links the scroll views and starts getReportData. The success callback parses the JSON into
 * ReportEntity and fills the title, column header, row header and data cells through ReportView.
 * onResume reloads when Global.Back_refresh is set, and a Handler repeats the same rendering for a
 * message carrying the response text.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ReportDataEntity;
import com.syrono.fangkehui.entity.ReportEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.ui.dialog.LoadingDialog;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.ReportView;
import com.syrono.fangkehui.view.ZHscrollview;
import com.syrono.fangkehui.view.ZVscrollview;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ReportActivity extends Activity {

    private String TAG = "ReportActivity";
    @InjectView(R.id.hsc_cols)
    ZHscrollview hscCols;
    @InjectView(R.id.sc_rows)
    ZVscrollview scRows;
    @InjectView(R.id.hsc_data)
    ZHscrollview hscData;
    @InjectView(R.id.sc_data)
    ZVscrollview scData;
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_search)
    TextView tvSearch;
    @InjectView(R.id.ll_title)
    LinearLayout llTitle;
    @InjectView(R.id.ll_cols)
    LinearLayout llCols;
    @InjectView(R.id.ll_rows)
    LinearLayout llRows;
    @InjectView(R.id.ll_data)
    LinearLayout llData;
    /**
     * Stored base address followed directly by the intent's "uri" extra, with no separator added.
     */
    private String baseUrl;
    /**
     * Extra POST fields supplied by the caller under "mappost"; may be null.
     */
    private Map<String, String> map;
    private String token;
    private Handler handler;
    private ReportEntity reportEntity;
    /**
     * Data part of the last parsed report, read by the search button and both rendering paths.
     */
    private ReportDataEntity entity;
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android rejects it; the flag
        // makes the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        init();
        // what 0 shows the failure toast; what 1 expects msg.obj to be the raw response string and
        // rebuilds the table from it; other codes are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(ReportActivity.this,
                                getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        reportEntity = JsonPaser.parseReport(ReportActivity.this, (String) msg.obj);
                        entity = reportEntity.getData();
                        ReportView view = new ReportView(ReportActivity.this, entity);
                        llTitle.removeAllViews();
                        llTitle.addView(view.LeftTopView(entity.getTitle()));
                        llCols.removeAllViews();
                        llCols.addView(view.RightTopView(entity.getCols()));
                        llRows.removeAllViews();
                        llRows.addView(view.LeftBottomView(entity.getRows()));
                        llData.removeAllViews();
                        try {
                            llData.addView(view.RightBottomView());
                        } catch (JSONException e) {
                            // On a JSON error this path shows the raw response text, whereas
                            // getReportData shows the exception message.
                            NetTool.showExceptionDialog(ReportActivity.this, (String) msg.obj);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private void init() {
        final SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
        dialog = new LoadingDialog(this);
        baseUrl = sp.getString("baseuri", "") + getIntent().getStringExtra("uri");
        token = sp.getString("token", "");
        map = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        // Without a token or address no request is made and the activity finishes; finish does not
        // return, so the listener setup below still runs.
        if (!IsNullOrEmpty.isEmpty(token) && !IsNullOrEmpty.isEmpty(baseUrl)) {
            getReportData();
        } else {
            finish();
        }

        // Each scroller is given its partner in both directions: column header with data
        // horizontally, row header with data vertically.
        hscCols.setRelativeView(hscData);
        hscData.setRelativeView(hscCols);
        scRows.setRelativeView(scData);
        scData.setRelativeView(scRows);

        tvBack.setText("返回");
        tvSearch.setText("搜索");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action can be absent from the report or not yet loaded; in both cases the
                // click does nothing.
                if (entity != null && entity.getAction() != null) {
                    new ActionUtil(ReportActivity.this, entity.getAction(), tvSearch, null, null, null).ActionClick();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a flag already set at launch adds a second
        // request to the one from init. The flag is cleared once the reload starts.
        if (Global.Back_refresh) {
            getReportData();
            Global.Back_refresh = false;
        }
    }

    private void getReportData() {
        NetworkFactory engine = OkhttpFactory.getInstance();
        SuccessfulCallback sc = new SuccessfulCallback() {
            @Override
            public void success(String responseText) {
                if (responseText == null) {
                    return;
                }
                // Dismissing before the checks below means a response rejected by DealCode, or one
                // that yields no data, still clears the dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // When DealCode returns false nothing is rendered and the previous table stays in
                // place.
                if (!CodeException.DealCode(ReportActivity.this, responseText)) {
                    return;
                }
                reportEntity = JsonPaser.parseReport(ReportActivity.this, responseText);
                if (reportEntity != null) {
                    entity = reportEntity.getData();
                    if (entity == null) {
                        return;
                    }
                    // Search is hidden when the report has no action; nothing here shows it again,
                    // even if a later reload returns one.
                    if (entity.getAction()==null){
                        tvSearch.setVisibility(View.GONE);
                    }
                    ReportView view = new ReportView(ReportActivity.this, entity);
                    // Each container is emptied before adding, so a reload replaces the table
                    // instead of stacking a second copy.
                    llTitle.removeAllViews();
                    llTitle.addView(view.LeftTopView(entity.getTitle()));
                    llCols.removeAllViews();
                    llCols.addView(view.RightTopView(entity.getCols()));
                    llRows.removeAllViews();
                    llRows.addView(view.LeftBottomView(entity.getRows()));
                    llData.removeAllViews();
                    try {
                        // Only RightBottomView can throw here; by then the other three sections
                        // are already filled, so the table is left without data cells.
                        llData.addView(view.RightBottomView());
                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(ReportActivity.this, e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void success(InputStream inputStream, long byteCount) {

            }
        };
        FailCallback fc = new FailCallback() {
            @Override
            public void fail(String err) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ReportActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT)
                        .show();
            }
        };
        // The token goes in first and caller fields are copied after it, so a caller key named
        // "token" replaces it. For example, token T with mappost {page=1} sends token=T and
        // page=1.
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                param.put(key, map.get(key));
            }
        }

        // The dialog is shown before the request starts and is dismissed in either callback.
        dialog.show();
        engine.start(NetworkFactory.POST, baseUrl, param,
                sc, fc);
    }
}
