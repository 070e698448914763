/*
 * Loads a grouped menu from the server, shows it in an expandable list and sends the user's
 * selection back. getApplicationData fetches the menu on create and on each pull-to-refresh. When
 * the response has data, it replaces both entity and the adapter, and the child click listener
 * reads from that same entity to run each item's action. The title-bar button sends
 * adapter.getSelected() through saveData, which opens MainTabActivity and closes this screen when
 * the code is 0. On success or failure, the load's callbacks dismiss the progress dialog and post
 * message 1 to handler_refresh to stop the refresh animation.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.CustomApplicationAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.NLPullRefreshView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomApplicationActivity extends BaseActivity {

    private String TAG = "CustomApplicationActivity";
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.expandlist)
    ExpandableListView expandlist;
    @InjectView(R.id.refresh_mylist)
    NLPullRefreshView refreshMylist;

    /**
     * Null until the first response with non-empty data. The submit button does nothing while it
     * is null.
     */
    private CustomApplicationAdapter adapter;

    /**
     * Groups currently shown; each group's getMenu() lists its children. The child click handler
     * indexes into this list, so it must be the list the current adapter was built from. That is
     * why both are replaced together.
     */
    List<ApplicationEntity> entity;

    /**
     * Created as a field of the activity, so it is bound to the main thread's looper. Message 1
     * ends the pull-to-refresh animation once the request has ended.
     */
    private Handler handler_refresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshMylist.finishRefresh();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.cusdesk));
        initSharePrefrence();

        // The right-hand title text is turned into the submit button.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.submit));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlManager urlManager = new UrlManager(CustomApplicationActivity.this);
                try {
                    // Before any data has loaded there is no selection to save, so the click is
                    // ignored.
                    if (adapter == null) {
                        return;
                    }
                    // If saveCustomMenu throws EallcnNetworkDisableException, the exception is
                    // only printed and no request is sent.
                    saveData(urlManager.saveCustomMenu(), adapter.getSelected());
                } catch (EallcnNetworkDisableException e) {
                    e.printStackTrace();
                }
            }
        });

        // Removes the default expand arrow from each group row.
        expandlist.setGroupIndicator(null);
        // getApplicationData sets entity to an empty list before it sends its request. So by the
        // time a pull-to-refresh can fire, the entity != null check in initRefresh already passes.
        getApplicationData();
        initRefresh();
        expandlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
                // Group index i and child index i2 point into entity, which must match the list
                // the adapter was built from. Each child gives its action and name.
                new ActionUtil(CustomApplicationActivity.this,
                        entity.get(i).getMenu().get(i2).getAction(),
                        expandlist, null, null,
                        entity.get(i).getMenu().get(i2).getName()).ActionClick();
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
        expandlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });

    }

    /**
     * 刷新
     */
    private void initRefresh() {
        // Each pull re-runs the full load. finishRefresh is called later through handler_refresh,
        // once that request has ended.
        refreshMylist.setRefreshListener(new NLPullRefreshView.RefreshListener() {
            @Override
            public void onRefresh(NLPullRefreshView view) {
                if (entity != null) {
                    getApplicationData();
                }
            }
        });
    }

    /**
     * 获取自定义分组界面数据
     */
    private void getApplicationData() {
        // dialog comes from BaseActivity; both callbacks below dismiss it.
        dialog.show();
        UrlManager urlManager = new UrlManager(this);
        // Starts as an empty list before the first request. It is replaced only when the response
        // carries non-empty data.
        if (entity == null) {
            entity = new ArrayList<ApplicationEntity>();
        }
        NetworkFactory nf = OkhttpFactory.getInstance();
        SuccessfulCallback sc = new SuccessfulCallback() {

            @Override
            public void success(String response) {
                // The dismiss and message 1 come before the null check, so even a null response
                // clears the dialog and the refresh spinner.
                dialog.dismiss();
                handler_refresh.sendEmptyMessage(1);
                if (response == null) {
                    return;
                }
                // DealCode decides whether the response body is processed. checkVersion below runs
                // either way.
                if (CodeException.DealCode(CustomApplicationActivity.this, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String data = jsonObject.optString("data");
                        // Only non-empty data rebuilds the adapter.
                        if (!IsNullOrEmpty.isEmpty(data)) {
                            // fastjson maps the data array to ApplicationEntity objects. A new
                            // adapter is built, not an update of the old one, so the adapter and
                            // entity always refer to the same list.
                            entity = JSON.parseArray(data, ApplicationEntity.class);
                            adapter = new CustomApplicationAdapter(
                                    CustomApplicationActivity.this, entity);
                            expandlist.setAdapter(adapter);
                            // Guarded so that an empty array opens nothing; otherwise only the
                            // first group is expanded.
                            if (entity.size() > 0)
                                expandlist.expandGroup(0);
                        }

                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(CustomApplicationActivity.this, e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Runs for any non-null response, whether or not DealCode accepted it.
                checkVersion(response);
            }

            @Override
            public void success(InputStream inputStream, long totalCount) {

            }
        };
        FailCallback fc = new FailCallback() {

            @Override
            public void fail(String exception) {
                // A failed load also closes the dialog and stops the refresh animation before
                // reporting the error.
                dialog.dismiss();
                handler_refresh.sendEmptyMessage(1);
                NetTool.showExceptionDialog(CustomApplicationActivity.this, exception);
            }
        };
        try {
            // The URL is built twice, once for the request and once for the log. If getCustomMenu
            // throws, neither happens and the error dialog is shown instead.
            nf.start(NetworkFactory.GET,
                    urlManager.getCustomMenu(), null, sc, fc);
            Log.i(TAG, urlManager.getCustomMenu());
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(CustomApplicationActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 保存用户自定义的应用ID
     *
     * @param url
     * @param ids
     */
    private void saveData(String url, String ids) {
        // Sends the selected ids as a define_ids parameter joined to url with '&'. ids is appended
        // as given, without URL encoding.
        NetworkFactory nf = OkhttpFactory.getInstance();
        SuccessfulCallback sc = new SuccessfulCallback() {

            @Override
            public void success(String response) {
                if (response == null) {
                    return;
                }
                // A response rejected by DealCode skips parsing but still reaches checkVersion.
                if (CodeException.DealCode(CustomApplicationActivity.this, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // org.json's optInt yields 0 when code is absent, so a missing code is
                        // treated the same as 0.
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            Intent intent = new Intent(CustomApplicationActivity.this,
                                    MainTabActivity.class);
                            startActivity(intent);
                            // finish removes this screen after starting MainTabActivity.
                            finish();
                        }

                    } catch (JSONException e) {
                        // Unlike the load path, this error dialog shows the raw response rather
                        // than the exception message.
                        NetTool.showExceptionDialog(CustomApplicationActivity.this, response);
                        e.printStackTrace();
                    }
                }
                checkVersion(response);
            }

            @Override
            public void success(InputStream inputStream, long totalCount) {

            }
        };
        FailCallback fc = new FailCallback() {

            @Override
            public void fail(String exception) {
                // The save path starts no dialog or refresh animation, so a failure only shows the
                // error.
                NetTool.showExceptionDialog(CustomApplicationActivity.this, exception);
            }
        };

        nf.start(NetworkFactory.GET,
                url + "&define_ids=" + ids, null, sc, fc);
        Log.i(TAG, url + "&define_ids=" + ids);
    }
}
