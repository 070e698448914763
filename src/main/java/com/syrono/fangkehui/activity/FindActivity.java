/*
 * Shows a paged list of find entries with pull-to-refresh, load-more paging and a button that
 * opens FindReleaseActivity. onCreate binds the views, and initView wires the list, fetches page
 * 1, installs the swipe listener and registers a receiver for the refreshAction broadcast. Every
 * load goes through getFindData, whose state argument chooses whether the response replaces the
 * list and adapter or is appended to them. onResume also reloads page 1 when the static refreshUI
 * flag or Global.Back_Top is set. Pressing back twice within two seconds stops the location
 * service and finishes the activity.
 */
package com.syrono.fangkehui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syrono.fangkehui.adapter.FindAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.FindDataEntity;
import com.syrono.fangkehui.entity.FindEntity;
import com.syrono.fangkehui.entity.MessageItem;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.ListViewCompat;
import com.syrono.fangkehui.view.SlideView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends BaseActivity implements ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    /**
     * onResume reads this flag and clears it after starting a reload of page 1.
     */
    public static boolean refreshUI;
    /**
     * The switch in getFindData matches these, plus 1 for an appended page.
     */
    private static final int DATA_FAILED = 100;
    private static final int DATA_SUCCESS = 102;
    private static final int DATA_COMPLETE = 105;

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.lv_find)
    ListViewCompat lvFind;
    private List<MessageItem> messageItems;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.refresh_find)
    SwipeRefreshLayout refreshFind;


    FindAdapter adapter;
    /**
     * Page of the latest request. It is reset to 1 before each reload and incremented by onLoad.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Passed to every SlideView created in ListMessageItem. Nothing in this class changes it from
     * false.
     */
    private boolean swipeFlag = false;
    FindEntity entity;
    private String TAG = "FindActivity";

    @Override
    public void onRefresh() {

    }

    /**
     * Wraps each entry in a MessageItem with its own new SlideView, keeping the order. list must
     * be non-null, and an empty list gives an empty result.
     */
    private List<MessageItem> ListMessageItem(List<FindDataEntity> list) {
        List<MessageItem> listMessageItem = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MessageItem messageItem = new MessageItem();
            // initialize slideview
            SlideView slideView = new SlideView(this, swipeFlag);
            messageItem.setFindEntity(list.get(i));
            messageItem.setSlideView(slideView);
            listMessageItem.add(messageItem);
        }
        return listMessageItem;
    }

    private void initListView() {
        // messageItems is created here, before the first request, because both the replace path
        // and the append path add to it.
        messageItems = new ArrayList<>();
        lvFind.setOnLoadListener(this);
        lvFind.setOnRefreshListener(this);
        // Kept equal to page_size, which is also 10.
        lvFind.pageSize = 10;
    }

    private void initView() {
        tvTitle.setText(getString(R.string.find));
        llBack.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.release));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindActivity.this, FindReleaseActivity.class);
                startActivity(intent);
            }
        });

        // Listeners and the item list must exist before the first response arrives, which is why
        // initListView runs before getFindData.
        initListView();
        page = 1;
        getFindData(page, page_size, DATA_SUCCESS);
        initRefresh();

        // Registered once here, and onDestroy unregisters the same receiver.
        registerBoradcastReceiver();
    }

    private void getFindData(final int page, final int page_size, final int state) {
        dialog.show();
        UrlManager manager = new UrlManager(this);
        NetworkFactory network = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                dialog.dismiss();
                if (IsNullOrEmpty.isEmpty(str)) {
                    return;
                }

                checkVersion(str);

                boolean success = CodeException.DealCode(FindActivity.this, str);
                if (success) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        // The list payload is read from "data" and parsed as a FindEntity. A parse
                        // error from either JSON library shows the raw body in a dialog and stops.
                        String messageStr = obj.optString("data");

                        entity = JSON.parseObject(messageStr, FindEntity.class);

                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(FindActivity.this, str);
                        e.printStackTrace();
                        return;
                    } catch (com.alibaba.fastjson.JSONException e) {
                        NetTool.showExceptionDialog(FindActivity.this, str);
                        e.printStackTrace();
                        return;
                    }
                    // A null payload leaves the current list unchanged.
                    if (entity == null) {
                        return;
                    }

                    // listData stays this empty list in case DATA_COMPLETE, so that case reports a
                    // result size of 0.
                    List<MessageItem> listItem = new ArrayList<>();
                    List<FindDataEntity> listData = new ArrayList<>();

                    switch (state) {
                        // Append path, used by onLoad. It adds the new page to messageItems and
                        // relies on adapter having been created by an earlier DATA_SUCCESS
                        // response. The number of new entries goes to lvFind through
                        // setResultSize, e.g. 4 for a short page.
                        case 1:
                            dialog.dismiss();
                            listData = entity.getData();
                            listItem = ListMessageItem(listData);
                            lvFind.onLoadComplete();
                            messageItems.addAll(listItem);

                            lvFind.setResultSize(listItem.size());
                            adapter.notifyDataSetChanged();
                            break;
                        // Replace path. It ends both refresh indicators, clears messageItems,
                        // refills it, and binds a new adapter over it.
                        case DATA_SUCCESS:
                            dialog.dismiss();
                            refreshFind.setRefreshing(false);
                            lvFind.onRefreshComplete();
                            messageItems.clear();
                            listData = entity.getData();
                            listItem = ListMessageItem(listData);
                            messageItems.addAll(listItem);
                            adapter = new FindAdapter(FindActivity.this,
                                    messageItems);
                            lvFind.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            lvFind.setResultSize(listItem.size());
                            break;
                        case DATA_FAILED:
                            dialog.dismiss();
                            Toast.makeText(FindActivity.this, getString(R.string.failed_to_get_data),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // Ends the load footer and shows the toast saying the list is fully
                        // loaded.
                        case DATA_COMPLETE:
                            dialog.dismiss();
                            lvFind.onLoadComplete();
                            lvFind.setResultSize(listData.size());
                            adapter.notifyDataSetChanged();
                            Toast.makeText(FindActivity.this, getResources()
                                    .getString(R.string.load_full),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void success(InputStream is, long length) {

            }
        };
        FailCallback failCallback = new FailCallback() {

            @Override
            public void fail(String str) {
                dialog.dismiss();
                // Only the indicator for this kind of request is ended. For state 1 that is the
                // load footer, and otherwise it is both refresh indicators.
                if (state == 1) {
                    lvFind.onLoadComplete();
                } else {
                    refreshFind.setRefreshing(false);
                    lvFind.onRefreshComplete();
                }

                NetTool.showExceptionDialog(FindActivity.this, str);
            }
        };
        // Paging parameters are sent as strings, e.g. page 2 and page_size 10 become "2" and "10".
        HashMap map = new HashMap();
        map.put("page", page + "");
        map.put("page_size", page_size + "");

        try {
            network.start(NetworkFactory.GET, manager.getFindData(), map, successfulCallback, failCallback);
            // The logged URL adds the same parameters for reading only. The request itself carries
            // them in map.
            Log.i(TAG, manager.getFindData() + "&page=" + page + "&page_size=" + page_size);
        } catch (EallcnNetworkDisableException e) {
            // A network-disabled error raised inside this try is shown in a dialog instead of
            // propagating.
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        refreshFind.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads whether or not a first response has been parsed. After a reload
                // the footer of lvFind is reset to show "more" again.
                page = 1;
                getFindData(page, page_size, DATA_SUCCESS);

                lvFind.isLoadFull = false;
                lvFind.more.setVisibility(View.VISIBLE);
                lvFind.loadFull.setVisibility(View.GONE);
                lvFind.loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoad() {
        // page is advanced before the request, e.g. from 1 to 2, and the fail callback does not
        // roll it back.
        page++;
        getFindData(page, page_size, 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        // Views are bound before initView, which uses them straight away.
        ButterKnife.inject(this);
        initSharePrefrence();

        initView();

    }

    // 添加一个广播接收器
    BroadcastReceiver myRevicer = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refreshAction is registered, so every broadcast this receiver gets reloads page
            // 1 and clears Global.Back_refresh.
            if (intent.getAction().equals("refreshAction")) {
                page = 1;
                getFindData(page, page_size, DATA_SUCCESS);
                Global.Back_refresh = false;
            }
        }
    };

    // 用于注册广播的方法
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        // 注册广播
        registerReceiver(myRevicer, myIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isTop is a BaseActivity field, set here each time the screen resumes.
        isTop = true;
        // Each flag triggers its own reload of page 1 and is then cleared. If both are set, two
        // requests are sent.
        if (Global.Back_Top) {
            page = 1;
            getFindData(page, page_size, DATA_SUCCESS);
            Global.Back_Top = false;
        }

        if (refreshUI) {
            page = 1;
            getFindData(page, page_size, DATA_SUCCESS);
            refreshUI = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver, which initView calls.
        unregisterReceiver(myRevicer);
    }

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t stores t. Another press at t+1500 ms exits, while one at
            // t+2500 ms shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intentstop = new Intent(FindActivity.this, LocationService.class);
                stopService(intentstop);
                stopLocation();
                finish();
            }
            // Back key-down events are always consumed here, so super never sees them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
