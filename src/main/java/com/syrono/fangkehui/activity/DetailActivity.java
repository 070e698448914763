/*
 * Builds a screen from a server reply: it POSTs request parameters, parses the JSON reply and
 * fills a navigation bar, a main detail area, an optional top bar, a bottom bar, a bottom list and
 * a sliding toolbar. getImageData assembles the parameters and the URL; its success callback posts
 * the reply to the handler created in onCreate, which rebuilds each container. A reload comes from
 * onResume when Global.Back_refresh is set, from the "refreshAction" broadcast, and from the URI
 * callback that ActionUtil invokes. Two shared maps connect the parts: mMapView holds input
 * widgets by id, and map holds the JSON chosen for each id, which is passed on to InitNavigation.
 * The refresh receiver is registered in onResume and removed in onPause; the choose-house receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.syrono.fangkehui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.URICallBack;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.controlview.SupperVideoView;
import com.syrono.fangkehui.controlview.UpImageView;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.DetailEntity;
import com.syrono.fangkehui.entity.InputImageEntity;
import com.syrono.fangkehui.entity.TempleEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.BottombarView;
import com.syrono.fangkehui.view.DetailView;
import com.syrono.fangkehui.view.ItemView;
import com.syrono.fangkehui.view.Single_NetImageView;
import com.syrono.fangkehui.view.ToolBarView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements
        View.OnTouchListener {
    private String TAG = "DetailActivity";

    /**
     * Static, so it is read here but can be set from outside this activity; when it is non-null,
     * sendPlayTime reports the playback end point through it before finishing.
     */
    public static ActionEntity actionVideo;
    /**
     * When false, the back key first calls supperVideoView.toSmall() and consumes the key instead
     * of leaving the screen.
     */
    public static boolean isProtrait = true;
    /**
     * Static player reference: onPause pauses it and stores its position in mPlayTime, and
     * onResume seeks back to that position.
     */
    public static SupperVideoView supperVideoView;
    /**
     * Path appended to baseUri or httpUri to form the request URL; the URI callback can replace it
     * before a reload.
     */
    private String actionUri;
    /**
     * Last reply that parsed successfully; onKeyDown reads its navigation settings, so back
     * handling stays default until a load succeeds.
     */
    DetailEntity entity;
    private Handler handler;
    /**
     * Maps a widget id to the JSON chosen for it; it is filled by the choose-house broadcast and
     * by activity results, and passed to InitNavigation, DetailView and ActionUtil.
     */
    private Map map;
    /**
     * Filled from the "http" entry of postMap; when it is non-empty it replaces baseUri as the URL
     * prefix.
     */
    String httpUri = "";

    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_toolbar_container)
    LinearLayout llToolbarContainer;
    @InjectView(R.id.iv_menu)
    ImageView ivMenu;
    @InjectView(R.id.ll_textcontainer)
    LinearLayout llTextcontainer;
    @InjectView(R.id.fl_toolbar)
    FrameLayout flToolbar;//工具条
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.fl_container)
    FrameLayout flContainer;
    @InjectView(R.id.ll_bottombar_bar)
    LinearLayout llBottombarBar;
    @InjectView(R.id.ll_bottombar_list)
    LinearLayout llBottombarList;

    /**
     * True while the toolbar is shown; closeToolbar and openToolbar only act when this flag says
     * the change is needed.
     */
    private boolean toolFlag = true;



    private int mPlayTime = 0;//播放的时间


    public RelativeLayout rlTopcontainer; //上container
    public LinearLayout llBottombar; //底部容器

    @InjectView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.scrcoll_detail)
    ScrollView scrcollDetail;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_detail_container)
    LinearLayout llDetailContainer;
    @InjectView(R.id.topDetailBar)
    LinearLayout topDetailBar;
    /**
     * JSON object text whose keys are copied into the request parameters; the URI callback can
     * replace it.
     */
    private String uri_param;
    private Map<String, String> mapPost;
    List<DetailDataEntity> dataEntities;
    private String[] widgetIds;
    /**
     * Intent extra, false by default; when true the top container is hidden and InitNavigation is
     * told it is a page.
     */
    private boolean isPage;
    /**
     * Filled by DetailView while it builds widgets; results and broadcasts look up entries by id
     * and cast them to TextView, UpImageView or Single_NetImageView.
     */
    private Map<String, MapObject> mMapView; //所有的控件的模型
    public LinearLayout llToolbar;
    public LinearLayout llTopbar;
    private InitNavigation initNavigation;

    private int iFlag;

    /**
     * Created with new and not started; used only as a holder for upload URL and file maps and for
     * the path of a captured image.
     */
    private InputActivity inputActivity;
    /**
     * Request code for image selection; onActivityResult tells a single image (RESULT_OK) from an
     * album list (ALBUM) by the result code.
     */
    private final int SELECT_IMAGE_RESULT_CODE = 200;
    /**
     * Compared against the result code, not the request code, to detect a multi-image album
     * selection.
     */
    private final int ALBUM = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail);
        // Must follow setContentView so the ids resolve, and must come before initView, which uses
        // the injected fields.
        ButterKnife.inject(this);
        this.initView();
        // Starts the first request; its reply is handled by the handler defined below.
        this.getImageData();
        // Stays registered while the screen exists, because onDestroy unregisters it.
        this.registerChooseHouseBoradcastReceiver();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // What 1 is the only message that getImageData's success callback sends.
                    case 1:
                        String data = (String) msg.obj;
                        try {
                            JSONObject json = new JSONObject(data);
                            // optInt returns 0 when "code" is missing or not a number, so such a
                            // reply is handled like a success; any other code leaves the screen
                            // unchanged.
                            int code = json.optInt("code");
                            switch (code) {
                                case 0: {//请求数据没有错误的情况
                                    entity = JsonPaser.parseDetail(DetailActivity.this, data);
                                    if (entity != null) {
                                        dataEntities = entity.getData();
                                        initNavigation = new InitNavigation(DetailActivity.this, llBack, tvTitle, tvRight, ivRight,
                                                entity.getNavigation(), map, rlTopcontainer, tvLine);
                                        // The page flag has to be set before initTitleBar so the
                                        // title bar is built in the right mode.
                                        initNavigation.setIsPage(isPage);
                                        initNavigation.initTitleBar();
                                        initNavigation.setMulDetail(isMulDetail());
                                        if (entity.getNavigation() != null) {
                                            String color = entity.getNavigation().getMain_color();
                                            if (!IsNullOrEmpty.isEmpty(color)) {
                                                // Only full hex forms reach Color.parseColor:
                                                // "#FF0000" (length 7) is applied, while "#F00"
                                                // (length 4) is skipped and the background keeps its
                                                // old color.
                                                if (color.startsWith("#") && color.length() > 6)
                                                    rlDetail.setBackgroundColor(Color.parseColor(color));
                                            }
                                            // Hides the back button; onKeyDown checks the same
                                            // flag and blocks the back key too.
                                            if (entity.getNavigation().isLimit_back()) {
                                                llBack.setVisibility(View.GONE);
                                            }
                                        }
                                        // Clearing first makes a reload replace the previous
                                        // widgets rather than add to them.
                                        llDetailContainer.removeAllViews();
                                        DetailView detailView = new DetailView(DetailActivity.this, dataEntities, savedInstanceState,
                                                llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine,
                                                isMulDetail(), false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView, inputActivity, screenWidth);
                                        detailView.initDetailView(llDetailContainer);
                                        // The fixed top strip uses the short DetailView
                                        // constructor, which takes only its data, the screen width
                                        // and the selection map.
                                        DetailView detailView1 = new DetailView(DetailActivity.this, entity.getTopDetailbar(), screenWidth, map);
                                        detailView1.initDetailView(topDetailBar);
                                        // The top bar is shown only when the reply contains one,
                                        // and it is rebuilt from scratch each time.
                                        if (entity.getTopBar() != null) {
                                            llTopbar.setVisibility(View.VISIBLE);
                                            llTopbar.removeAllViews();
                                            DetailView detailView2 = new DetailView(DetailActivity.this, entity.getTopBar(), savedInstanceState,
                                                    llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine,
                                                    isMulDetail(), false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView, inputActivity, screenWidth);
                                            detailView2.initDetailView(llTopbar);
                                        } else {
                                            llTopbar.setVisibility(View.GONE);
                                        }
                                        /**
                                         * 底部
                                         */
                                        if (entity.getBottomBar() != null
                                                && entity.getBottomBar().size() > 0) {
                                            // Shown only for a non-null, non-empty bottom bar
                                            // list; otherwise it is hidden.
                                            llBottombarBar.setVisibility(View.VISIBLE);
                                            llBottombarBar.removeAllViews();
                                            BottombarView bottombarView = new BottombarView(DetailActivity.this,
                                                    entity.getBottomBar());
                                            llBottombarBar.addView(bottombarView.initBottomView());
                                        } else {
                                            llBottombarBar.setVisibility(View.GONE);
                                        }
                                        /**
                                         * 底部的列表
                                         */
                                        if (entity.getBottomListBar() != null) {
                                            // Only a missing bottom list hides the container; if
                                            // its data is not bracketed JSON array text, for
                                            // example "{}", the container stays visible but empty.
                                            llBottombarList.setVisibility(View.VISIBLE);
                                            llBottombarList.removeAllViews();
                                            LinearLayout childLayout = new LinearLayout(DetailActivity.this);
                                            childLayout.setOrientation(LinearLayout.VERTICAL);
                                            childLayout.removeAllViews();
                                            String postData = entity.getBottomListBar().getData();
                                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                                            if (!IsNullOrEmpty.isEmpty(postData) && postData.startsWith("[") && postData.endsWith("]")) {
                                                try {
                                                    JSONArray jsonArray = new JSONArray(postData);
                                                    List<List<TempleEntity>> postlist = entity.getBottomListBar().getTemples();
                                                    // The templates and click setting give the field
                                                    // names that parseListMap pulls from each array
                                                    // element; each resulting row map becomes one
                                                    // ItemView.
                                                    List<String> keys = JsonPaser.getKeys(postlist, entity.getBottomListBar().getClick());
                                                    list = JsonPaser.parseListMap(DetailActivity.this, jsonArray, keys);
                                                    if (list != null && list.size() > 0) {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            ItemView itemView = new ItemView(DetailActivity.this, list.get(i), postlist, screenWidth);
                                                            childLayout.addView(itemView.initItemView(list.get(i), postlist));
                                                        }
                                                        llBottombarList.addView(childLayout);
                                                    }
                                                } catch (JSONException e2) {
                                                    // A malformed array only logs the error, leaving the
                                                    // list container empty.
                                                    e2.printStackTrace();
                                                }
                                            }
                                        } else {
                                            llBottombarList.setVisibility(View.GONE);
                                        }
                                        /**
                                         * 工具条
                                         */
                                        if (entity.getToolBar() != null
                                                && entity.getToolBar().size() > 0) {
                                            // The toolbar shows icons and text side by side, so
                                            // both containers are filled from the same toolbar
                                            // entries.
                                            llToolbar.setVisibility(View.VISIBLE);
                                            llToolbarContainer.removeAllViews();
                                            ToolBarView toolBarView = new ToolBarView(DetailActivity.this,
                                                    entity.getToolBar());
                                            llToolbarContainer.addView(toolBarView.initToolBar());
                                            llTextcontainer.removeAllViews();
                                            ToolBarView toolTextView = new ToolBarView(DetailActivity.this,
                                                    entity.getToolBar());
                                            llTextcontainer.addView(toolTextView.initTextView());
                                            // The menu button toggles the toolbar according to
                                            // toolFlag.
                                            ivMenu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (toolFlag) {
                                                        closeToolbar();
                                                    } else {
                                                        openToolbar();
                                                    }
                                                }
                                            });
                                        } else {
                                            llToolbar.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be read as a JSON object is shown as raw text in
                            // the error dialog.
                            NetTool.showExceptionDialog(DetailActivity.this, data);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }


    /**
     * Reads the intent extras and sets up the views and state that getImageData and the handler
     * need, so it has to run before the first request.
     */
    private void initView() {
        this.initSharePrefrence();
        rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
        llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        llTopbar = (LinearLayout) findViewById(R.id.ll_topbar);
        // Each touch on these views calls onTouch, which collapses the toolbar.
        llDetailContainer.setOnTouchListener(this);
        tvRight.setOnTouchListener(this);
        llBottombar.setOnTouchListener(this);
        uri_param = getIntent().getStringExtra("uri_param");
        actionUri = getIntent().getStringExtra("actionUri");
        isPage = getIntent().getBooleanExtra("isPage", false);
        if (isPage) {
            rlTopcontainer.setVisibility(View.GONE);
        }
        // Null when the caller passed no "postMap"; getImageData then skips the copy step.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        map = new HashMap<String, String>();
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = new HashMap<String, MapObject>();
        inputActivity = new InputActivity();
        // onPause clears this callback and onResume sets it again, so ActionUtil can only reload
        // this screen while it is in front.
        ActionUtil.setURICallBack(callBack);


    }
    /** TabDetailActivity runs the multi-detail mode. */
    protected boolean isMulDetail() {
        // Passed to InitNavigation and to the DetailViews; subclasses return true to switch on
        // multi-detail handling.
        return false;
    }

    public void showBottomPopView() {
        // Opens the popup described by Global.popEntity, anchored to the bottom bar.
        updatePopwindow(llBottombar, Global.popEntity);
    }

    public void uploadAvatar() {
        // Starts the crop-and-upload flow for Global.actionEntity, anchored to the bottom bar.
        UploadCropAvatar(llBottombar, Global.actionEntity);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionUtil.setURICallBack(callBack);
        // Registered on every resume and removed in every onPause, so at most one registration is
        // active at a time.
        this.registerBoradcastReceiver();
        // While Global.Back_Top is set, both the reload and the video resume are skipped.
        if (!Global.Back_Top) {
            // Reloads once: the flag is cleared right after, so later resumes do not fetch again
            // until it is set again.
            if (Global.Back_refresh && Global.Back_Index == 0) {
                getImageData();
                Global.Back_refresh = false;
            }

            if (supperVideoView != null) {
                // Continues from the position that onPause saved, 0 if the screen has not been
                // paused yet.
                supperVideoView.seekToPlay(mPlayTime);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionUtil.clearURICallBack();
        if (supperVideoView != null) {
            // The player is paused before its time is read, so the saved position is the point
            // where playback stopped.
            supperVideoView.onPause();
            mPlayTime = supperVideoView.getCurrntTime();
        }
        if (myRevicer != null) {
            unregisterReceiver(myRevicer);
        }
    }

    /**
     * Called on every touch through onTouch; the toolFlag guard stops the animation from replaying
     * when the toolbar is already hidden.
     */
    private void closeToolbar() {
        if (toolFlag) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_right_out);
            flToolbar.startAnimation(animation);
            // INVISIBLE rather than GONE keeps the toolbar's layout space, so the content does not
            // move.
            flToolbar.setVisibility(View.INVISIBLE);
            toolFlag = false;
        }
    }

    private void openToolbar() {
        if (!toolFlag) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_right_in);
            flToolbar.startAnimation(animation);
            flToolbar.setVisibility(View.VISIBLE);
            toolFlag = true;
        }
    }

    /**
     * Sends the POST for the current actionUri and uri_param; the reply reaches the handler only
     * if CodeException.DealCode accepts it.
     */
    private void getImageData() {

        // Empties the widget registry before the new widgets are built.
        DetailView.clearMapView(this);
        dialog.show();
        NetworkFactory instance = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String value) {//返回请求结果
                // Both callbacks dismiss the progress dialog, whether the request succeeds or
                // fails.
                dialog.dismiss();
                if (value == null) {
                    return;
                }
                // DealCode decides whether the reply is rendered, while checkVersion runs on every
                // non-null reply.
                if (CodeException.DealCode(DetailActivity.this, value)) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = value;
                    handler.sendMessage(message);
                }
                checkVersion(value);
            }

            @Override
            public void success(InputStream inputStream, long length) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String e) {//返回请求失败的异常
                dialog.dismiss();
                NetTool.showExceptionDialog(DetailActivity.this, e);

            }
        };
        // Later writes win: postMap first, then uri_param, then the fixed keys. With postMap
        // {"id":"3"} and uri_param {"id":"5"} the request sends id=5, and a "token" key from
        // either source is replaced by the stored token.
        Map<String, String> httpmap = new HashMap<String, String>();
        if (mapPost != null) {
            for (String key : mapPost.keySet()) {
                httpmap.put(key, mapPost.get(key));
                // The "http" entry is still sent as a parameter and is also used as the URL
                // prefix.
                if (key.equals("http")) {
                    httpUri = mapPost.get(key);
                }
            }
        }
        // "{}" and empty text add nothing; text that is not valid JSON is logged and adds no keys
        // at all.
        if (!IsNullOrEmpty.isEmpty(uri_param) && !"{}".equals(uri_param)) {
            try {
                JSONObject object = new JSONObject(uri_param);
                Iterator iterator = object.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    httpmap.put(key, object.getString(key));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        httpmap.put("token", token);
        httpmap.put("b_v", this.urlManager.getVersion());
        httpmap.put("b_p", "android");
        httpmap.put("udid", this.urlManager.getUdId());
        httpmap.put("b_w", UrlManager.getScreenWidth(this) + "");
        String url = "";
        // URL choice: one fixed address in httpUri is used as-is, without actionUri; any other
        // non-empty httpUri gets actionUri appended; otherwise baseUri + actionUri is used, e.g.
        // "host/" and "detail" give "host/detail".
        if (!IsNullOrEmpty.isEmpty(httpUri)) {

            if ("https://api.app.example/api/appAd".equals(httpUri)) {
                url = httpUri;
            } else {

                url = httpUri + actionUri;

            }

        } else {
            url = baseUri + actionUri;

        }
        try {
            instance.start(NetworkFactory.POST, url, httpmap, successfulCallback, failCallback);
        } catch (Exception e) {
            // An error while starting the request is shown in a dialog, and neither callback then
            // runs.
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }


    }

    BroadcastReceiver myRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads and clears Back_refresh, so the next onResume does not fetch a second time.
            if (intent.getAction().equals("refreshAction")) {
                getImageData();
                Global.Back_refresh = false;
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        //添加广播
        myIntentFilter.addAction("refreshAction");
        //注册广播
        registerReceiver(myRevicer, myIntentFilter);
    }

    /**
     * 有视频时上报当前播放时间，然后关闭页面
     */
    public void sendPlayTime() {
        if (actionVideo != null) {
            Map<String, Object> paramMap = new HashMap<>();
            // Integer division drops the fraction, so a current time of 65432 is sent as "65".
            paramMap.put("end", supperVideoView.getCurrntTime() / 1000 + "");
            ActionUtil actionUtil = new ActionUtil(this, actionVideo
                    , null, paramMap, map, null);
            actionUtil.ActionClick();
        }
        // Finishes whether or not a play time was sent.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the widget registry and removes the choose-house receiver registered in onCreate.
        DetailView.clearMapView(this);
        if (chooseHouseRevicer != null) {
            unregisterReceiver(chooseHouseRevicer);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of checks: limit_back blocks the key; a configured back action runs instead of
        // leaving; in landscape the video is shrunk; otherwise the play time is sent and the
        // screen finishes. Returning false without calling super skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (entity != null && entity.getNavigation() != null) {
                if (entity.getNavigation().isLimit_back()) {
                    return false;
                } else {
                    if (entity.getNavigation().getBack_action() != null) {
                        ActionUtil actionUtil = new ActionUtil(this, entity.getNavigation().getBack_action()
                                , llBack, null, map, null);
                        actionUtil.ActionClick();
                        return false;
                    } else {
                        if (!isProtrait) {
                            supperVideoView.toSmall();
                            return true;
                        } else {
                            sendPlayTime();
                        }
                    }
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 触摸时收起工具条
     *
     * @param v
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.closeToolbar();
        // Returning false lets the touch continue to the view, so scrolling and clicks still work
        // after the toolbar closes.
        return false;
    }

    BroadcastReceiver chooseHouseRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The chosen text is shown in the widget for id and colored with main_color only when
            // value is non-empty, but the JSON is always stored and the map is always pushed to
            // the navigation bar.
            if (intent.getAction().equals("choosehouse")) {
                String value = intent.getStringExtra("value");
                String json = intent.getStringExtra("json");
                String id = intent.getStringExtra("id");
                if (mMapView != null && !IsNullOrEmpty.isEmpty(value)) {
                    if (mMapView.get(id) != null) {
                        ((TextView) mMapView.get(id)).setText(value);
                        ((TextView) mMapView.get(id)).setTextColor(getResources()
                                .getColor(R.color.main_color));
                    }
                }

                map.put(id, json);
                initNavigation.updateMap(map);
            }
        }
    };

    public void registerChooseHouseBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 添加广播
        myIntentFilter.addAction("choosehouse");

        // 注册广播；Android 13 起用 RECEIVER_NOT_EXPORTED，只收本应用发出的广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chooseHouseRevicer, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chooseHouseRevicer, myIntentFilter);
        }
    }

    public Map<String, String> getAllUrlMap() {
        // Upload URLs collected in the inputActivity holder.
        return inputActivity.getAllUrlMap();
    }

    public Map<String, File[]> getAllFileMap() {
        // Upload files collected in the inputActivity holder, grouped by key.
        return inputActivity.getAllFileMap();
    }

    public ScrollView getScroolView() {
        return scrcollDetail;
    }

    URICallBack callBack = new URICallBack() {

        @Override
        public void call(String m_uri, String m_param) {
            // An empty argument keeps the current value, so a call with only a new param reloads
            // the same actionUri with new parameters.
            if (!TextUtils.isEmpty(m_uri)) {
                actionUri = m_uri;
            }
            if (!TextUtils.isEmpty(m_param)) {
                uri_param = m_param;
            }
            getImageData();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            String mImagePath = "";
            // A returned content Uri is resolved to a file path; without one, the path stored on
            // inputActivity when the capture started is used.
            if (data != null && data.getData() != null) {
                mImagePath = ImageUtils.getFilePathByFileUri(DetailActivity.this, data.getData());
            } else {
                mImagePath = inputActivity.mImagePath;
            }
            InputImageEntity entity = new InputImageEntity();
            // Each picked image is wrapped as a type-1 entry and given to the upload widget whose
            // id is in Global.UpImageId.
            entity.setType(1);
            entity.setValue(mImagePath);
            List<InputImageEntity> listImages = new ArrayList<>();
            listImages.add(entity);
            if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                ((UpImageView) mMapView.get(Global.UpImageId)).updateView(listImages);
            }
        } else if (data != null) {
            // Album selection: every path in "selectedimages" becomes a type-1 entry, and an empty
            // list changes nothing.
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
                List<String> mlistImages = data.getStringArrayListExtra("selectedimages");
                if (mlistImages != null && mlistImages.size() > 0) {
                    List<InputImageEntity> listImages = new ArrayList<>();
                    for (int i = 0; i < mlistImages.size(); i++) {
                        InputImageEntity entity = new InputImageEntity();
                        entity.setType(1);
                        entity.setValue(mlistImages.get(i));
                        listImages.add(entity);
                    }
                    if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                        ((UpImageView) mMapView.get(Global.UpImageId)).updateView(listImages);
                    }
                }
            } else if (requestCode == 26742 && resultCode == 2152) {
                // This request/result pair updates a Single_NetImageView with the returned value
                // and stores its JSON under the same id.
                String arr = data.getStringExtra("value");
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                ((Single_NetImageView) mMapView.get(id)).setSingleView(arr);
                map.put(id, json);
            } else {
                String value = data.getStringExtra("value");
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                String name = data.getStringExtra("name");
                String placeHolder = data.getStringExtra("placeHolder");
                // Text color follows the source: a value gets main_color; with no value, a name
                // gets font_text, and otherwise the placeholder gets font_text2. For example,
                // value "" and name "A" show "A" in font_text.
                if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        ((TextView) mMapView.get(id)).setText(value);
                        ((TextView) mMapView.get(id)).setTextColor(getResources()
                                .getColor(R.color.main_color));
                    } else {
                        if (!IsNullOrEmpty.isEmpty(name)) {
                            ((TextView) mMapView.get(id)).setText(name);
                            ((TextView) mMapView.get(id)).setTextColor(getResources()
                                    .getColor(R.color.font_text));
                        } else {
                            ((TextView) mMapView.get(id)).setText(placeHolder);
                            ((TextView) mMapView.get(id)).setTextColor(getResources()
                                    .getColor(R.color.font_text2));
                        }
                    }

                    map.put(id, json);
                    initNavigation.updateMap(map);
                }


            }
        }
    }


}
