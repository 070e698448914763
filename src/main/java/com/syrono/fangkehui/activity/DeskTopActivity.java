package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.AbstractSpinerAdapter;
import com.syrono.fangkehui.adapter.DeskTopAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.DeskMenuEntity;
import com.syrono.fangkehui.entity.DeskSearchEntity;
import com.syrono.fangkehui.entity.DeskTopEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.syrono.fangkehui.update.TimedHandler;
import com.syrono.fangkehui.update.TimedRunnable;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.Utils;
import com.syrono.fangkehui.view.FloatView;
import com.syrono.fangkehui.view.MyGridView;
import com.syrono.fangkehui.view.SpinerPopWindow;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It loads the desktop menu and search options from the server, shows the unread dot,
 * bell and float button, and exits only on a second back press within two seconds.
 */
public class DeskTopActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener {
    private static final String TAG = "DeskTopActivity";
    @InjectView(R.id.gv_desktop)
    MyGridView gvDesktop;
    @InjectView(R.id.tv_selected)
    TextView tvSelected;
    @InjectView(R.id.rl_search)
    RelativeLayout rlSearch;
    @InjectView(R.id.float_view)
    FloatView floatView;
    @InjectView(R.id.bell)
    ImageView bell;
    @InjectView(R.id.icon_red_circle)
    ImageView icon_red_circle;
    private DeskTopAdapter adapter;
    private SpinerPopWindow mSpinerPopWindow;
    private List<DeskSearchEntity> searchEntities;
    private DeskTopEntity entity;
    private List<String> typeList, queryKey;
    List<ActionEntity> actionEntities;
    private String param_name;
    ActionEntity actionEntity;
    public static Point phonePoint;

    private int width;

    /**
     * 接收刷新广播，重新加载桌面数据
     */
    BroadcastReceiver myRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refreshAction")) {
                RefreshUI();
                // The back-refresh flag is cleared once the reload has been requested.
                Global.Back_refresh = false;
            }


        }

    };
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop);
        // Bind views only after setContentView, since every bound id is looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        /**
         * 判断当前app消息中心是否有未读消息
         */
        TimedHandler.getHandler().post(TimedRunnable.getInstance(this, icon_red_circle));
        initSharePrefrence();
        initView();

        getDeskData();

        tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpinWindow();
            }
        });
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DeskTopActivity.this, DetailActivity.class);
                intent.putExtra("uri", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("http", UrlManager.fixed("https://api.desktop-service.example/api/appAd"));
                intent.putExtra("postMap", (Serializable) map);
                intent.putExtra("actionUri", "");
                // The unread dot is hidden as soon as the message page is opened.
                icon_red_circle.setVisibility(View.GONE);
                startActivity(intent);
            }
        });
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(DeskTopActivity.this, FuzzyQueryActivity.class);
                // Passes the keys, action and parameter name of the currently selected search
                // type, as last set by setSelectUpdate.
                mIntent.putExtra("fuzzyQueryData", (Serializable) queryKey);
                mIntent.putExtra("flag", true);
                mIntent.putExtra("action", actionEntity);
                mIntent.putExtra("param_name", param_name);
                startActivity(mIntent);
            }
        });
        floatView.setListener(new FloatView.ClickListener() {

            @Override
            public void click() {
                // The dialog is dismissed here only when there is no sign action to run.
                dialog.show();
                if (entity != null) {
                    if (entity.getSign_action() != null) {
                        new ActionUtil(DeskTopActivity.this, entity.getSign_action(), null, null, null, null).ActionClick();
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        phonePoint = getHeightAndWidth(this);
        width = getWindowManager().getDefaultDisplay().getWidth();
    }

    public void RefreshUI() {
        getDeskData();
    }

    private void initMenu(List<DeskMenuEntity> entities) {
        adapter = new DeskTopAdapter(this, entities);
        gvDesktop.setAdapter(adapter);
    }

    /**
     * Rebuilds all search lists on every load. typeList, searchEntities and actionEntities are
     * filled in one loop, so one index picks the matching entry in each. The popup is created only
     * when the search list is non-empty.
     */
    private void initSelsectView() {
        typeList = new ArrayList<>();
        queryKey = new ArrayList<>();
        actionEntities = new ArrayList<>();
        searchEntities = entity.getSearch();
        actionEntity = new ActionEntity();
        if (searchEntities != null && searchEntities.size() > 0) {
            for (int i = 0; i < searchEntities.size(); i++) {
                typeList.add(searchEntities.get(i).getType());
                queryKey = getQueryKey(searchEntities.get(i).getSelect());
                actionEntities.add(searchEntities.get(i).getAction());
            }
            // Select the first search type by default.
            setSelectUpdate(0);
            queryKey = getQueryKey(searchEntities.get(0).getSelect());
            actionEntity = actionEntities.get(0);
            param_name = searchEntities.get(0).getParam_name();
            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.refreshData(typeList, 0);
            mSpinerPopWindow.setItemListener(this);
        }
    }

    /**
     * 显示popupWindow
     */
    private void showSpinWindow() {
        if (tvSelected != null) {
            mSpinerPopWindow.setWidth(tvSelected.getWidth());
            mSpinerPopWindow.showAsDropDown(tvSelected);
        }

    }

    /**
     * 设置选择的信息
     *
     * @param position
     */
    private void setSelectUpdate(int position) {
        // position indexes typeList, searchEntities and actionEntities together.
        if (position >= 0 && position <= typeList.size()) {
            String type = typeList.get(position);
            tvSelected.setText(type);
            queryKey = getQueryKey(searchEntities.get(position).getSelect());
            actionEntity = actionEntities.get(position);
            param_name = searchEntities.get(position).getParam_name();
        }
    }

    /**
     * Splits on '#'. For example, "a##b#" gives [a, "", b], because split drops trailing empty
     * strings. Null or empty input gives an empty list. A non-empty result comes from
     * Arrays.asList and is fixed-size.
     */
    private List<String> getQueryKey(String string) {
        List<String> key = new ArrayList<>();
        if (!IsNullOrEmpty.isEmpty(string)) {
            key = Arrays.asList(string.split("#"));
        }
        return key;
    }

    /**
     * Sends the request only when a token is present; otherwise it just closes the loading dialog.
     * The screen width is sent converted to dp.
     */
    private void getDeskData() {
        dialog.show();
        final UrlManager manager = new UrlManager(this);
        NetworkFactory instance = OkhttpFactory.getInstance();
        SuccessfulCallback successful = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                if (response == null) {
                    return;
                }
                dialog.dismiss();
                if (CodeException.DealCode(DeskTopActivity.this, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only code 0 replaces entity and rebuilds the bell, menu, search and
                        // float button.
                        if (jsonObject.optInt("code") == 0) {
                            entity = JsonPaser.parseDeskTop(DeskTopActivity.this, response);
                            if (entity.isShowbell()) {
                                bell.setVisibility(View.VISIBLE);
                            } else {
                                bell.setVisibility(View.GONE);
                            }

                            if (entity.getAd_action() != null) {
                                new ActionUtil(DeskTopActivity.this, entity.getAd_action(), null, null, null, null).ActionClick();
                            }
                            if (entity.getIm() != null&&entity.getIm().size()>0 && entity.getIm() != null&&entity.getIm().size()>0) {
                                // Stored under "imArray" in the "im" preferences with commit,
                                // which writes synchronously.
                                SharedPreferences imPf=getSharedPreferences("im", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = imPf.edit();
                                try {
                                    et.putString("imArray", Utils.SceneList2String(entity.getIm()));
                                    et.commit();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            initMenu(entity.getMenu());

                            // Must follow the assignment of entity, because it reads
                            // entity.getSearch().
                            initSelsectView();
                            // The float button is shown only here. Its click handler reads the
                            // sign action from entity.
                            if (entity.getSign_action() != null) {
                                startFloat();
                            }
                        }
                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(DeskTopActivity.this, response);
                        e.printStackTrace();
                        return;
                    }
                }
                // Runs for every non-null response, including non-zero codes and DealCode
                // returning false. Only a JSON parse error skips it.
                checkVersion(response);
            }

            @Override
            public void success(InputStream is, long contentLength) {

            }
        };
        FailCallback fail = new FailCallback() {
            @Override
            public void fail(String mes) {
                dialog.dismiss();
                NetTool.showExceptionDialog(DeskTopActivity.this, mes);
            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("screen_width", "" + DisplayUtil.px2dip(this, width));
        try {
            if (!IsNullOrEmpty.isEmpty(token)) {
                instance.start(NetworkFactory.GET, manager.getDeskTop(), map, successful, fail);
                Log.i(TAG, manager.getDeskTop() + "&screen_width=" + DisplayUtil.px2dip(this, width));
            } else {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(DeskTopActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    private void startFloat() {
        floatView.setVisibility(View.VISIBLE);
    }

    private void stopFloat() {
        floatView.setVisibility(View.GONE);
    }

    /**
     * Paired with unregisterReceiver in onPause, and called on every onResume.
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
        /**
         * 判断当前app消息中心是否有未读消息
         */
        TimedHandler.getHandler().post(TimedRunnable.getInstance(this, icon_red_circle));
        isTop = true;
        //注册刷新
        registerBoradcastReceiver();
        // Back_Top requests a single reload when returning here, and the flag is cleared right
        // after.
        if (Global.Back_Top) {
            RefreshUI();
            Global.Back_Top = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        if (myRevicer != null)
            unregisterReceiver(myRevicer);
    }

    /**
     * The height excludes 120 dp, converted with DisplayUtil.dip2px. For example, a 1920 px tall
     * screen where 120 dp is 240 px gives 1680.
     */
    private Point getHeightAndWidth(Activity activity) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        int height = activity.getWindowManager().getDefaultDisplay().getHeight() - DisplayUtil.dip2px(activity, 120.0F);

        return new Point(width, height);
    }

    @Override
    public void onItemClick(int pos) {
        setSelectUpdate(pos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the hint. A second press
            // within 2000 ms stops location and finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent localService = new Intent(this, LocationService.class);
                stopService(localService);
                stopLocation();
                finish();
            }
            // Consumes the back key so the default handling does not finish the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
