/*
 * Shows a menu fetched from the server as an expandable list with pull-to-refresh, and exits on a
 * double back press. onCreate binds the views, then getApplicationData sends a GET to the menu
 * URL. Its callbacks replace entity with the parsed list, rebuild the adapter, and post a message
 * to handler_refresh to end the pull animation. The child click listener reads entity by group and
 * child position, so entity and the list's adapter must stay in step; each successful load sets
 * both together. onResume reloads once when Global.Back_Top is set.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.ExpandableListAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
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

/**
 * 应用
 */
public class ApplicationActivity extends BaseActivity{
    private String TAG = "ApplicationActivity";
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    private ExpandableListAdapter adapter;
    List<ApplicationEntity> entity;
    @InjectView(R.id.expandlist)
    ExpandableListView expandlist;
    @InjectView(R.id.refresh_mylist)
    NLPullRefreshView refreshMylist;
    /**
     * Created with the activity, so finishRefresh runs on that thread's looper. Both network
     * callbacks send message 1 here instead of touching the pull view directly, and 1 is the only
     * message handled.
     */
    private Handler handler_refresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    refreshMylist.finishRefresh();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.application));
        initSharePrefrence();
        // Hides the title bar's back control, so leaving this screen goes through the double back
        // press in onKeyDown.
        llBack.setVisibility(View.GONE);
        // Passing null removes the default group arrow.
        expandlist.setGroupIndicator(null);
        getApplicationData();
        initRefresh();
        // i and i1 are the group and child positions into entity, and the chosen menu item's
        // action and name are handed to ActionUtil. Returning false leaves the click to the list's
        // default handling.
        expandlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                new ActionUtil(ApplicationActivity.this,entity.get(i).getMenu().get(i1).getAction(),expandlist,null,null,entity.get(i).getMenu().get(i1).getName()).ActionClick();
                return false;
            }
        });
        // Returning false keeps the list's normal expand and collapse on group taps.
        expandlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return false;
            }
        });
    }
    /**
     * 初始化refresh
     */
    private void initRefresh() {
        // Every finished load, successful or failed, sends message 1 to handler_refresh, which
        // ends this pull.
        refreshMylist.setRefreshListener(new NLPullRefreshView.RefreshListener(){
            @Override
            public void onRefresh(NLPullRefreshView view) {
                if(entity != null){
                    getApplicationData();
                }
            }

        });
    }

    /**
     * 获取应用数据
     */
    private void getApplicationData() {
        // Whichever network callback runs dismisses this dialog again.
        dialog.show();
        UrlManager urlManager = new UrlManager(ApplicationActivity.this);
        // Set to a new empty list before the first request starts, so entity is no longer null once a
        // load has begun. The refresh listener relies on this.
        if (entity == null) entity = new ArrayList<ApplicationEntity>();
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        try {
            networkFactory.
                    start(NetworkFactory.GET, urlManager.getMenu(), null, new SuccessfulCallback() {
                        @Override
                        public void success(String result) {
                            // The dialog and the pull animation end before the body is checked, so
                            // they stop even for a null or rejected response.
                            dialog.dismiss();
                            handler_refresh.sendEmptyMessage(1);
                            if (result == null)
                                return;
                            // CodeException.DealCode decides whether the response counts as a
                            // success, and only then is the "data" field parsed.
                            if (CodeException.DealCode(ApplicationActivity.this, result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String data = jsonObject.optString("data");
                                    // An absent or empty data field leaves the previous list and
                                    // adapter in place.
                                    if (!IsNullOrEmpty.isEmpty(data)) {
                                        // The parsed list replaces entity and a fresh adapter is
                                        // set, so click positions match what is shown. With three
                                        // groups, group 0 is expanded; with an empty array,
                                        // nothing is.
                                        entity = JSON.parseArray(data, ApplicationEntity.class);
                                        adapter = new ExpandableListAdapter(ApplicationActivity.this, entity);
                                        expandlist.setAdapter(adapter);
                                        if(entity.size()>0)
                                            expandlist.expandGroup(0);
                                    }
                                } catch (JSONException e) {
                                    NetTool.showExceptionDialog(ApplicationActivity.this, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            // Runs for every non-null body, including ones DealCode rejected.
                            checkVersion(result);
                        }

                        // Stream responses are not used by this request and are ignored.
                        @Override
                        public void success(InputStream inputStream, long total) {
                        }
                    }, new FailCallback() {
                        @Override
                        public void fail(String message) {
                            dialog.dismiss();
                            handler_refresh.sendEmptyMessage(1);
                            // The failure message is shown in a dialog after the loading state is
                            // cleared.
                            NetTool.showExceptionDialog(ApplicationActivity.this, message);
                        }
                    });
            Log.i(TAG,urlManager.getMenu());
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(ApplicationActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        isTop = true; //设置为顶部activity
        // Back_Top is a one-shot flag: the screen reloads and the flag is reset, so later resumes
        // skip the reload until something sets it again.
        if (Global.Back_Top) {
            //刷新act页面
            getApplicationData();
            //恢复初始值
            Global.Back_Top = false;
        }
    }

    /**
     * Holds the time of the last back press that showed the exit prompt. Because it starts at 0,
     * the first press always prompts.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Trace: a first press at t=10000 gives 10000-0 > 2000, so a toast shows and exitTime
        // becomes 10000. A press at 11500 gives 1500, so LocationService and location are stopped
        // and the activity finishes. A press at 12500 would give 2500 and prompt again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else {
                stopService(new Intent(ApplicationActivity.this, LocationService.class));
                stopLocation();
                this.finish();
            }
            // Consuming the press keeps the default back handling from closing the activity on the
            // first tap.
            return true;
        }

        // Other keys, and back key-up events, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
