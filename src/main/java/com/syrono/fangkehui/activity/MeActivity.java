/*
 * Shows the signed-in user's profile page. getMeData fetches it over OkhttpFactory, parses it into
 * a MeEntity and initView fills the name, phone, department, company, photo, menu list and card
 * label. Reloads come from pull-to-refresh, from a "refreshAction" broadcast while the screen is
 * resumed, and on resume when Global flags ask for one. Row clicks run the card tab's action, open
 * the QR scanner after a camera permission check, or log out. Pressing back twice within two
 * seconds stops location and finishes.
 */
package com.syrono.fangkehui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.MineAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.MeEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.ToastUtils;
import com.syrono.fangkehui.view.CircularImageView;
import com.syrono.fangkehui.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.TIMManager;

import java.io.InputStream;

public class MeActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "MeActivity";
    private int width;

    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_tel)
    TextView tvTel;
    @InjectView(R.id.tv_department)
    TextView tvDepartment;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.tv_card)
    TextView tvCard;
    @InjectView(R.id.ll_card)
    LinearLayout llCard;
    @InjectView(R.id.ll_scan)
    LinearLayout llScan;
    @InjectView(R.id.ll_quit)
    LinearLayout llQuit;
    @InjectView(R.id.bt_quit)
    Button btQuit;

    /**
     * Null until the first successful response; click handlers check it before use.
     */
    MeEntity entity;

    @InjectView(R.id.ll_meheader)
    LinearLayout llMeheader;
    @InjectView(R.id.ll_listContainer)
    LinearLayout llListContainer;
    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;
    @InjectView(R.id.lv_mine)
    NoScrollListView lvMine;
    @InjectView(R.id.iv_photo)
    CircularImageView ivPhoto;
    @InjectView(R.id.ll_photo)
    LinearLayout llPhoto;
    @InjectView(R.id.iv_mine_card)
    ImageView iv_mine_card;
    @InjectView(R.id.iv_mine_scan)
    ImageView iv_mine_scan;
    private MineAdapter adapter;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.refresh_me)
    SwipeRefreshLayout refreshMe;
    private DisplayImageOptions options;
    TextView tvRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        ButterKnife.inject(this);
        initSharePrefrence();
        init();
        // Must follow init, which creates the urlManager and image options this load relies on.
        getMeData();
        initRefresh();
    }

    //下拉刷新
    private void initRefresh() {
        // Pull-to-refresh triggers a reload; the spinner is stopped in both network callbacks.
        refreshMe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads whether or not a first load has produced an entity.
                getMeData();
            }
        });

    }

    private UrlManager urlManager;

    /**
     * 初始化view
     */
    private void init() {
        DrawableUtil.tintDrawable(iv_mine_card);
        DrawableUtil.tintDrawable(iv_mine_scan);
        options = new DisplayImageOptions
                .Builder()
                .showImageForEmptyUri(R.drawable.mine_default_photo)
                .showImageOnFail(R.drawable.mine_default_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        llCard.setOnClickListener(this);
        llQuit.setOnClickListener(this);
        llScan.setOnClickListener(this);
        btQuit.setOnClickListener(this);
        width = getWindowManager().getDefaultDisplay().getWidth();
        urlManager = new UrlManager(this);
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        // A missing package just leaves pi null, and the version label keeps its layout text.
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi != null) {
            // Fills the app_version format string with the installed versionName.
            tvAppVersion.setText(String.format(getString(R.string.app_version), pi.versionName));
        }
    }


    /**
     * Called from every onResume and balanced by the unregister in onPause, so the receiver is
     * only active while the screen is resumed.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        //注册广播
        registerReceiver(myRevicer, myIntentFilter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
        registerBoradcastReceiver();
        // Back_Top forces a reload and is cleared; Back_refresh reloads only when Back_Index is 0,
        // otherwise the flag is left set.
        if (Global.Back_Top) {
            RefreshUI();
            Global.Back_Top = false;
        }
        if (Global.Back_refresh) {
            if (Global.Back_Index == 0) {
                RefreshUI();
                Global.Back_refresh = false;
            }

        }

    }


    //接受刷新数据界面的广播
    BroadcastReceiver myRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "refreshAction" action reloads; it also clears Back_refresh so the next
            // resume does not load again.
            if (intent.getAction().equals("refreshAction")) {
                RefreshUI();
                Global.Back_refresh = false;
            }

        }
    };

    public void RefreshUI() {
        getMeData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myRevicer != null) {
            unregisterReceiver(myRevicer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取me的数据
     */
    private void getMeData() {
        // The dialog is dismissed in the success path, the fail path, or when the network is
        // disabled.
        dialog.show();
        NetworkFactory manager = OkhttpFactory.getInstance();
        SuccessfulCallback sc = new SuccessfulCallback() {

            @Override
            public void success(String response) {
                if (response == null) return;
                dialog.dismiss();
                refreshMe.setRefreshing(false);
                // DealCode decides whether the response counts as success; only then is the entity
                // replaced and the views rebuilt.
                if (CodeException.DealCode(MeActivity.this, response)) {
                    entity = JsonPaser.parseMeData(MeActivity.this, response);
                    initView();
                }

            }

            // Stream responses are not used for this request.
            @Override
            public void success(InputStream is, long totalLength) {


            }
        };
        FailCallback fc = new FailCallback() {

            @Override
            public void fail(String message) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the spinner stops and the previous entity and views stay as they
                // were.
                refreshMe.setRefreshing(false);
            }
        };
        try {
            // GET request with no parameters; success and fc receive the outcome.
            manager.start(NetworkFactory.GET, urlManager.getMeData(), null, sc, fc);
            Log.i(TAG, urlManager.getMeData());
        } catch (EallcnNetworkDisableException e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvCompany.setText(entity.getCompany());
        tvDepartment.setText(entity.getDepartment());
        tvName.setText(entity.getUsername());
        tvTel.setText(entity.getTel());
        ImageLoader.getInstance().displayImage(entity.getHead_image(), ivPhoto, options);
        // A new adapter is built on each load, replacing the menu list contents.
        adapter = new MineAdapter(this, entity.getMenu());
        lvMine.setAdapter(adapter);
        // The card row's label comes from the left tab title; the same tab's action is run on
        // click.
        tvCard.setText(entity.getLeft_tab().getTitle());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_card:
                // Clicks are ignored until data has loaded and the left tab carries an action.
                if (entity != null && entity.getLeft_tab().getAction() != null) {
                    ActionUtil actionUtil = new ActionUtil(this, entity.getLeft_tab().getAction(), llCard, null, null, null);
                    actionUtil.ActionClick();
                }

                break;
            case R.id.ll_scan:
                // Only CAMERA is checked, but camera and both storage permissions are requested
                // with code 2, handled in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //未授权则申请权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    //如果用户已同意
                    Intent intent = new Intent(this, CaptureActivity.class);
                    if (entity != null) {
                        // The scanner started after a permission grant is given no isLocation
                        // extra.
                        intent.putExtra("isLocation", entity.isLocation());
                    }
                    startActivityForResult(intent, Global.QRCODE);
                }

                break;
            case R.id.bt_quit:
                loginOut();
                break;
        }
    }

    //退出
    private void loginOut() {
        // Global.ISIM selects loginoutIm; otherwise the Tencent IM session is logged out directly.
        if (Global.ISIM) {
            loginoutIm();
        } else {
            TIMManager.getInstance().logout(null);
        }
        // The token is copied to Global.LogoutToken before clearToken erases it.
        Global.LogoutToken = token;
        clearToken();
        stopLocation();
        stopService(new Intent(this, LocationService.class));//停止定位服务
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. Example: a press at
            // t and another at t+1500 ms exits; a second press at t+2500 ms shows the toast again
            // and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                stopService(new Intent(MeActivity.this, LocationService.class));//停止定位服务
                stopLocation();
                finish();
            }
            // The back press is consumed in both branches, so the default back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {
                // Only the first result is checked, which is CAMERA in the order requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //如果用户同意相机权限
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, Global.QRCODE);
                } else {
                    //如果用户不同意
                    ToastUtils.showToast("必须允许相机权限才能正常使用此功能!");
                }
                return;
            }
        }
    }
}
