/*
 * Builds a form from a server description and keeps it in step with later results. getTestViewData
 * posts to an address ending in actionUri; a reply with code 0 yields navigation settings and
 * widget rows that initView draws into llContainer. Entered values gather in mMap, handed to
 * InitNavigation through updateMap, while mMapView holds widgets by id so activity results, the
 * "choosehouse" broadcast and image picks can update the matching view. upimageId lists image
 * widgets for getAllUrlMap and getAllFileMap. The form reloads on the URI callback, on a
 * "refreshAction" broadcast, or in onResume when Global.Back_refresh is set with Back_Index 0.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.syrono.fangkehui.URICallBack;
import com.syrono.fangkehui.adapter.InputUpImageAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.controlview.ActionButton;
import com.syrono.fangkehui.controlview.BaseButton;
import com.syrono.fangkehui.controlview.EditView;
import com.syrono.fangkehui.controlview.PasswordView;
import com.syrono.fangkehui.controlview.UpImageView;
import com.syrono.fangkehui.definewidget.DefineBaseButton;
import com.syrono.fangkehui.definewidget.DefineBoundView;
import com.syrono.fangkehui.definewidget.DefineCalendarView;
import com.syrono.fangkehui.definewidget.DefineCascader;
import com.syrono.fangkehui.definewidget.DefineChooseHouse;
import com.syrono.fangkehui.definewidget.DefineCommunitySelectView;
import com.syrono.fangkehui.definewidget.DefineDepartmentSelectView;
import com.syrono.fangkehui.definewidget.DefineKeyWordSelect;
import com.syrono.fangkehui.definewidget.DefineMapLocation;
import com.syrono.fangkehui.definewidget.DefineMultiSelect;
import com.syrono.fangkehui.definewidget.DefineRadioView;
import com.syrono.fangkehui.definewidget.DefineRatingBar;
import com.syrono.fangkehui.definewidget.DefineRegionSelectView;
import com.syrono.fangkehui.definewidget.DefineRoomCode;
import com.syrono.fangkehui.definewidget.DefineSinglePicker;
import com.syrono.fangkehui.definewidget.DefineSingleSelect;
import com.syrono.fangkehui.definewidget.DefineTimeView;
import com.syrono.fangkehui.definewidget.DefineUserSelectView;
import com.syrono.fangkehui.entity.InputImageEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.TestEntity;
import com.syrono.fangkehui.entity.TestViewEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CameraUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.FileUploadUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.Single_NetImageView;
import com.syrono.fangkehui.view.TakePhotoPopWin;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout's own views are bound by ButterKnife.inject in onCreate; everything else on screen is
 * built at run time by initView from the latest code-0 reply.
 */
public class InputActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.ll_bottom)
    LinearLayout llBottom;
    @InjectView(R.id.ll_testviewcontainer)
    LinearLayout llTestviewcontainer;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.ll_input)
    RelativeLayout llInput;
    private String TAG = "InputActivity";
    /**
     * Path appended to the address prefix in getTestViewData; the URI callback can replace it with
     * a new non-empty value before a reload.
     */
    private String actionUri;
    private Map mMap;//获取控件value
    private Map<String, MapObject> mMapView;//获取控件的实例
    /**
     * Screen width in pixels, read in onCreate; initView gives the title label a sixth of it and
     * splits the other five sixths among a row's widgets.
     */
    private int width = 0;
    /**
     * Extra request parameters from the "postMap" intent extra, sent with every load; an "http"
     * key in it also replaces baseUri as the address prefix.
     */
    private Map<String, String> mapPost;
    /**
     * Rows of the last code-0 reply, each with a title, an optional gap text and a widget list;
     * onKeyDown checks it to know whether a form has loaded.
     */
    private List<TestViewEntity> entity;
    /**
     * Ids of the UpImage widgets of the current form, refilled by each initView run.
     */
    private List<String> upimageId;
    TakePhotoPopWin takePhotoPopWin;
    private InitNavigation initNavigation;
    NavigationEntity navigationEntity;
    Handler handler;
    TestEntity testEntity;
    public String mImagePath;
    /**
     * Request code used for the album picker in pickPhoto and checked on return; ALBUM below is
     * the result code that carries a list of picked images, not a request code.
     */
    public final int SELECT_IMAGE_RESULT_CODE = 200;
    public final int ALBUM = 202;
    /**
     * From the "isPage" extra: when true the top bar is hidden and InitNavigation is told the form
     * is shown as a page.
     */
    boolean isPage;
    /**
     * JSON object text from the "uri_param" extra whose keys are merged into the request
     * parameters; empty text and "{}" add nothing.
     */
    String uri_param;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_testview);
        ButterKnife.inject(this);
        initSharePrefrence();
        width = getWindowManager().getDefaultDisplay().getWidth();
        // The "choosehouse" receiver stays registered for the whole life of the activity and is
        // unregistered in onDestroy, unlike the refresh receiver tied to onResume and onPause.
        registerBoradcastReceiver();
        mMap = new HashMap();
        mMapView = new HashMap<>();
        actionUri = getIntent().getStringExtra("actionUri");
        uri_param=getIntent().getStringExtra("uri_param");
        isPage=getIntent().getBooleanExtra("isPage",false);
        if(isPage){
            rlTopcontainer.setVisibility(View.GONE);
        }
        // Cast without a check; a missing extra leaves mapPost null, which getTestViewData treats
        // as no extra parameters.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        initTitleBar("");
        // The first load starts here; its reply arrives through the callbacks built in
        // getTestViewData.
        getTestViewData();
        // Message 0 shows a failure toast; message 1 runs the same steps as a successful load:
        // close the dialog, rebuild the title bar from navigationEntity, tint llInput, and redraw
        // the form from entity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(InputActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        dialog.dismiss();
                        setInitNavigation(InputActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, mMap, rlTopcontainer, tvLine);
                        if (navigationEntity != null) {
                            String main_color = navigationEntity.getMain_color();
                            if (!IsNullOrEmpty.isEmpty(main_color)) {
                                // Only text starting with '#' and longer than six characters is
                                // parsed, e.g. "#3366CC" (seven characters) is applied while
                                // "#36C" (four) is skipped.
                                if (main_color.startsWith("#") && main_color.length() > 6) {
                                    llInput.setBackgroundColor(Color.parseColor(main_color));
                                }
                            }
                        }
                        try {
                            initView(InputActivity.this, llContainer, entity, width, llInput,mMap, mMapView);
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(InputActivity.this,e.getMessage());
                            e.printStackTrace();
                            return;
                        }
                        break;

                }

            }
        };

        // Lets ActionUtil ask this activity to reload; onResume installs it again and onPause
        // clears it.
        ActionUtil.setURICallBack(callBack);
    }
    /**
     * Shows the take-photo or pick-photo popup centred over v; each button starts its action and
     * then closes the popup.
     */
    public void showPopFormBottom(final Activity activity, View v) {
        final Activity activity1 = activity;
        takePhotoPopWin = new TakePhotoPopWin(activity, new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        takePhoto(activity);
                        takePhotoPopWin.dismiss();
                        break;
                    case R.id.btn_pick_photo:
                        pickPhoto(activity1);
                        takePhotoPopWin.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, false);
        //显示窗口
        takePhotoPopWin.showAtLocation(v, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window is dimmed to 90% opacity while the popup is open; the dismiss listener below
        // puts it back to 1.
        lp.alpha = 0.9f;
        activity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Starts the camera through CameraUtil; onActivityResult later falls back to
     * CameraUtil.getImagePath() when the returned intent has no data URI.
     */
    public void takePhoto(Activity activity){
        CameraUtil.takePhoto(activity);
    }

    /**
     * Opens the album only when Global.UpImageId names an image widget, which must be stored in
     * mMapView as an UpImageView.
     */
    private void pickPhoto(Activity activity) {
        if(!IsNullOrEmpty.isEmpty(Global.UpImageId)){
            // Number of pictures the album may return: the widget's maximum minus the adapter's
            // item count plus one, e.g. a maximum of 9 with 4 items gives 6.
            int num=((UpImageView)mMapView.get(Global.UpImageId)).getMaxNum()-((UpImageView)mMapView.get(Global.UpImageId)).getAdapter().getCount()+1;
            Intent singlePicIntent = new Intent(activity, AlbumActivity.class);
            singlePicIntent.putExtra("num", "" + num);
            singlePicIntent.putExtra("album", ALBUM);
            activity.startActivityForResult(singlePicIntent, SELECT_IMAGE_RESULT_CODE);
        }
    }

    /**
     * Builds a new InitNavigation each time and configures the title bar; widgets created
     * afterwards in initView receive this instance, which is why both load paths call this before
     * initView.
     */
    public void setInitNavigation(Activity context, LinearLayout llBack, TextView tvTitle, TextView tvRight, ImageView iconRight, NavigationEntity entity, Map map, RelativeLayout linearLayout, TextView mTvLine) {
        initNavigation = new InitNavigation(context, llBack, tvTitle, tvRight, iconRight, entity, map, linearLayout, mTvLine);
        initNavigation.setIsPage(isPage);
        initNavigation.initTitleBar();
        if (entity != null) {
            String main_color = entity.getMain_color();
            if (!IsNullOrEmpty.isEmpty(main_color)) {
                if (main_color.startsWith("#") && main_color.length() > 6) {
                    llInput.setBackgroundColor(Color.parseColor(main_color));
                }
            }
        }
    }

    /**
     * Redraws the whole form: the container is emptied, upimageId starts over, and each row
     * becomes a horizontal LinearLayout holding a title label, its widgets and optional gap texts,
     * followed by a one-pixel line. Values go into map and widgets that need later updates into
     * mMapView, which replaces this activity's field.
     */
    public void initView(final Activity context, LinearLayout testView, List<TestViewEntity> entity, int width, final View mLayoutRoot, Map map, Map<String, MapObject> mMapView) throws JSONException {
        testView.removeAllViews();
        upimageId=new ArrayList<>();
        this.mMapView = mMapView;
        // Each row needs at least one widget, since its first widget's type is read for the row
        // height, the title colour and the closing line.
        for (int i = 0; i < entity.size(); i++) {
            LinearLayout linearLayoutView = new LinearLayout(context);
            linearLayoutView.setMinimumHeight(DisplayUtil.dip2px(context, 50));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = width;
            // Rows led by Button, TextArea or UpImage keep MATCH_PARENT height so their content
            // can grow; all other rows are fixed at 50dp.
            if(!entity.get(i).getWidget().get(0).getWidget().equals("Button") && !entity.get(i).getWidget().get(0).getWidget().equals("TextArea") && !entity.get(i).getWidget().get(0).getWidget().equals("UpImage")) {
                layoutParams.height = DisplayUtil.dip2px(context, 50);
            }
            linearLayoutView.setLayoutParams(layoutParams);
            linearLayoutView.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutView.setGravity(Gravity.CENTER_VERTICAL);
            drawText(context, entity, i, linearLayoutView);
            //绘制控件
            String gap = entity.get(i).getGap();
            List<WidgetEntity> widget = entity.get(i).getWidget();
            //绘制控件宽度
            int w;
            // Width per widget from the five sixths left after the title: with a width of 1080,
            // one widget gets 900 minus 15dp; two widgets with a one-character gap get 1080*5/6/2
            // - 20 = 430; with no gap they get 450.
            if (widget.size() == 1) {
                w = width * 5/6 - DisplayUtil.dip2px(context, 15);
            } else {
                int len = gap.length();
                if (len > 0) {
                    w = width * 5/6 / widget.size() - len * 20;
                } else {
                    w = width * 5/6 / widget.size();
                }
            }
            if (widget != null) {
                for (int j = 0; j < widget.size(); j++) {
                    final WidgetEntity entityChild = widget.get(j);
                    // Only titled rows go through this type dispatch; in an untitled row every
                    // type except Radio is skipped. Stored types can later be updated by
                    // onActivityResult or the choosehouse broadcast; Input, Password, TextArea,
                    // Text, Button, automatic MapLocation, FiveStar, SinglePicker and Radio are
                    // not put into mMapView.
                    if (!entity.get(i).getTitle().equals("") && entity.get(i).getTitle().length()!=0) {
                        if (widget.get(j).getWidget().equals("Input")) {//单行输入框
                            EditView et = new EditView(context, entity.get(i), i, j, widget, map, initNavigation);
                            linearLayoutView.addView(et);
                            if (!IsNullOrEmpty.isEmpty(widget.get(j).getUnit())) {
                                TextView tv = new TextView(context);
                                tv.setText(widget.get(j).getUnit());
                                tv.setSingleLine();
                                linearLayoutView.addView(tv);
                            }
                            //密码框
                        } else if (widget.get(j).getWidget().equals("Password")) {
                            linearLayoutView.addView(new PasswordView(context, i, j, widget, map, initNavigation));

                        } else if (widget.get(j).getWidget().equals("SingleSelect")) {//单选
                            // A SingleSelect with no select options draws nothing, leaving only
                            // the title in the row; MultiSelect below behaves the same.
                            if (!IsNullOrEmpty.isEmpty(widget.get(j).getSelect())) {
                                DefineSingleSelect defineSingleSelect = new DefineSingleSelect(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                                linearLayoutView.addView(defineSingleSelect);
                                mMapView.put(entityChild.getId(), defineSingleSelect);
                            }
                        } else if (widget.get(j).getWidget().equals("MultiSelect")) {//多选
                            if (!IsNullOrEmpty.isEmpty(widget.get(j).getSelect())) {
                                DefineMultiSelect defineMultiSelect = new DefineMultiSelect(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                                linearLayoutView.addView(defineMultiSelect);
                                mMapView.put(entityChild.getId(), defineMultiSelect);
                            }
                        } else if (widget.get(j).getWidget().equals("TextArea")) {//多行输入框
                            EditView textView = new EditView(context, entity.get(i), i, j, widget, map, initNavigation);
                            textView.setGravity(Gravity.TOP);
                            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textView.setHorizontallyScrolling(false);
                            textView.setSingleLine(false);
                            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The configured height is in dp, and zero or less falls back to 50dp;
                            // the width keeps 10dp of the five sixths as margin.
                            if (widget.get(j).getHeight() > 0) {
                                textViewParams.height = DisplayUtil.dip2px(context, widget.get(j).getHeight());
                            } else {
                                textViewParams.height = DisplayUtil.dip2px(context, 50);
                            }
                            textViewParams.width = width * 5/6 - DisplayUtil.dip2px(context, 10);
                            textView.setLayoutParams(textViewParams);
                            textView.setText(widget.get(j).getValue());
                            linearLayoutView.addView(textView);
                        } else if (widget.get(j).getWidget().equals("RoomCode")) {
                            DefineRoomCode defineRoomCode = new DefineRoomCode(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                            linearLayoutView.addView(defineRoomCode);
                            mMapView.put(entityChild.getId(), defineRoomCode);
                        }else if (widget.get(j).getWidget().equals("SingleSelectImage")) {
                            Single_NetImageView views=new Single_NetImageView(context,entityChild);
                            // The image view is its height plus 12dp tall and the row is resized
                            // to match, replacing the fixed 50dp set above; the initial value is
                            // written to map before anything is picked.
                            views.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,entityChild.getHeight()+12)));
                            mMapView.put(entityChild.getId(), views);
                            map.put(entityChild.getId(), entityChild.getValue());
                            linearLayoutView.getLayoutParams().height=DisplayUtil.dip2px(context,entityChild.getHeight()+12);
                            linearLayoutView.getLayoutParams().width=LinearLayout.LayoutParams.MATCH_PARENT;
                            linearLayoutView.addView(views);
                        }else if (widget.get(j).getWidget().equals("Text")) {
                            // Read-only text whose value is still written to map, so it travels
                            // with the entered values.
                            BaseButton tv = new BaseButton(context, i, j, widget, gap, true, R.color.main_color);
                            tv.setText(widget.get(j).getValue());
                            tv.setWidth(width);
                            tv.setPadding(0,4,0,0);
                            map.put(widget.get(j).getId(), widget.get(j).getValue());
                            initNavigation.updateMap(map);
                            linearLayoutView.addView(tv);
                        } else if (widget.get(j).getWidget().equals("KeywordSelect")) {
                            DefineKeyWordSelect defineKeyWordSelect = new DefineKeyWordSelect(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                            linearLayoutView.addView(defineKeyWordSelect);
                            mMapView.put(entityChild.getId(), defineKeyWordSelect);
                        } else if (widget.get(j).getWidget().equals("Button")) {
                            // A Button discards everything already added to the row, title
                            // included, so the row shows the ActionButton alone; ActionButton
                            // receives all rows and the value map.
                            linearLayoutView.removeAllViews();
                            linearLayoutView.addView(new ActionButton(context, i, j, entity, map));
                        } else if (widget.get(j).getWidget().equals("Calendar")) {
                            DefineCalendarView defineCalendarView = new DefineCalendarView(context, entityChild, w, true, map,null, initNavigation,"","",0,true);
                            linearLayoutView.addView(defineCalendarView);
                            mMapView.put(entityChild.getId(), defineCalendarView);
                        } else if (widget.get(j).getWidget().equals("HourMinute")) {
                            DefineTimeView define = new DefineTimeView(context, entityChild, w, true, map, initNavigation,"","",0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        } else if (widget.get(j).getWidget().equals("DepartmentSelect")) {
                            DefineDepartmentSelectView define = new DefineDepartmentSelectView(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        } else if (widget.get(j).getWidget().equals("UserSelect")) {
                            DefineUserSelectView define = new DefineUserSelectView(context, entityChild, w, true, "", "", map,initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        } else if (widget.get(j).getWidget().equals("RegionSelect")) {
                            DefineRegionSelectView define = new DefineRegionSelectView(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        }else if (widget.get(j).getWidget().equals("CommunitySelect")) {
                            DefineCommunitySelectView define = new DefineCommunitySelectView(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        }else if (widget.get(j).getWidget().equals("cascader")) {
                            DefineCascader define = new DefineCascader(context, entityChild, w, true, "", "", map, initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        }
                        else if (widget.get(j).getWidget().equals("MapLocation")) {
                            // Automatic locations show a non-clickable label and write the value
                            // at once; the others use DefineMapLocation, which is stored for later
                            // updates.
                            if (widget.get(j).is_auto()) {
                                DefineBaseButton defineBaseButton = new DefineBaseButton(context,entityChild, w, true, "","",map,initNavigation,0,false);
                                if (Global.Longitude != null && Global.Latitude != null) {
                                    defineBaseButton.setText(Global.Latitude +":"+ Global.Longitude);
                                    defineBaseButton.setTextColor(getResources().getColor(R.color.main_color));
                                    // The value is JSON text with both coordinates as strings,
                                    // while the label shows latitude first, e.g. 31.2:121.4.
                                    map.put(widget.get(j).getId(), "{\"longitude\":\""+Global.Longitude+"\",\"latitude\":\""+Global.Latitude+"\"}");//经纬度
                                    initNavigation.updateMap(map);
                                } else {
                                    // With no stored coordinates, location is started and the
                                    // getters are read right away, whatever they hold at that
                                    // moment; onDestroy stops location.
                                    startLocation();
                                    defineBaseButton.setText(getLatitude()+":"+getLongitude());
                                    map.put(widget.get(j).getId(), "{\"longitude\":\""+ getLongitude() +"\",\"latitude\":\""+ getLatitude()+"\"}");//经纬度
                                    initNavigation.updateMap(map);
                                }
                                defineBaseButton.setClickable(false);
                                linearLayoutView.addView(defineBaseButton);
                            } else {
                                DefineMapLocation define = new DefineMapLocation(context, entityChild, w, true, "", "",map, initNavigation,0,true);
                                linearLayoutView.addView(define);
                                mMapView.put(entityChild.getId(), define);
                            }
                        } else if (widget.get(j).getWidget().equals("Choose")) {
                            DefineChooseHouse define = new DefineChooseHouse(context, entityChild, w, true, "", "",map, initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        }else if (widget.get(j).getWidget().equals("Bound")) {
                            DefineBoundView define = new DefineBoundView(context, entityChild, w, true, "", "",map, initNavigation,0,true);
                            linearLayoutView.addView(define);
                            mMapView.put(entityChild.getId(), define);
                        } else if (widget.get(j).getWidget().equals("UpImage")) {
                            // An initial value is read as a JSON array of URLs only when it starts
                            // with '[' and ends with ']' and is not "[]"; each URL becomes an
                            // entry of type 2, while pictures picked later enter as type 1 in
                            // onActivityResult.
                            String value=widget.get(j).getValue();
                            List<InputImageEntity> localImages=new ArrayList<>();
                            if(!IsNullOrEmpty.isEmpty(value)){
                                if((!value.equals("[]"))&&(value.startsWith("[")&&value.endsWith("]"))){
                                    List<String> imageUrls = JSON.parseArray(value, String.class);
                                    if(imageUrls!=null&&imageUrls.size()>0){
                                        for(int z=0;z<imageUrls.size();z++) {
                                            InputImageEntity  entity1=new InputImageEntity();
                                            entity1.setType(2);
                                            entity1.setValue(imageUrls.get(z));
                                            localImages.add(entity1);
                                        }
                                    }
                                }
                            }
                            InputUpImageAdapter mInputUpImageAdapter = new InputUpImageAdapter(context,
                                    localImages, width, this, mLayoutRoot,widget.get(j).isForbid_album(),entityChild.getId(),entityChild.getImage_num());
                            mInputUpImageAdapter.isVisible=true;
                            UpImageView drawView=new UpImageView(context,mInputUpImageAdapter,entityChild.getImage_num(),width,entityChild.getImage_width());
                            // Stored by id and listed in upimageId so pickPhoto, onActivityResult
                            // and the getAll*Map methods can reach its adapter.
                            mMapView.put(entityChild.getId(),drawView);
                            upimageId.add(entityChild.getId());
                            linearLayoutView.addView(drawView.drawView());
                        }else if (widget.get(j).getWidget().equals("FiveStar")) {
                            // The rating bar is handed map and is not stored in mMapView; its view
                            // comes from initRatingBarView.
                            DefineRatingBar define=new DefineRatingBar(context,entityChild,map,w,50);
                            linearLayoutView.addView(define.initRatingBarView());
                        }else if (widget.get(j).getWidget().equals("SinglePicker")) {
                            DefineSinglePicker define = new DefineSinglePicker(context, entityChild, w, map,null,true,initNavigation,"","",0,true);
                            linearLayoutView.addView(define);
                        }
                    } else if (widget.get(j).getWidget().equals("Radio")) {
                        // Radio is drawn only in untitled rows; a non-empty initial value is
                        // copied into map at once.
                        DefineRadioView dr = new DefineRadioView(context, entityChild, map, initNavigation,"");
                        if(!IsNullOrEmpty.isEmpty(entityChild.getValue())){
                            map.put(entityChild.getId(),entityChild.getValue());
                            initNavigation.updateMap(map);
                        }
                        linearLayoutView.addView(dr);
                    }
                    // A gap text goes between widgets, not after the last one: three widgets give
                    // two separators. A separator after the first widget keeps the default colour;
                    // later ones take the must colour of the widget before them.
                    if (!IsNullOrEmpty.isEmpty(entity.get(i).getGap()) && j < widget.size() - 1) {
                        TextView mTvUnit = new TextView(context);
                        mTvUnit.setText(entity.get(i).getGap());
                        if (j > 0) {
                            if (widget.get(j).is_must()) {
                                mTvUnit.setTextColor(context.getResources().getColor(R.color.font_text3));
                            } else {
                                mTvUnit.setTextColor(context.getResources().getColor(R.color.font_text));
                            }
                        }
                        linearLayoutView.addView(mTvUnit);
                    }
                }
            }
            testView.addView(linearLayoutView);
            // Rows are separated by one-pixel lines; the check below adds a closing line after the
            // last row unless that row is led by a Button.
            if (i < entity.size() - 1) {
                //绘第二条分割线
                TextView mTvLine = new TextView(context);
                mTvLine.setWidth(width);
                mTvLine.setHeight(1);
                mTvLine.setBackgroundResource(R.color.lineColor);
                testView.addView(mTvLine);
            }
            //绘第三条分割线
            if (i == entity.size() - 1 && !entity.get(entity.size() - 1).getWidget().get(0).getWidget().equals("Button")) {
                TextView mTvLine = new TextView(context);
                mTvLine.setWidth(width);
                mTvLine.setHeight(1);
                mTvLine.setBackgroundResource(R.color.lineColor);
                testView.addView(mTvLine);
            }
        }


    }
    /**
     * Remote image URLs of one UpImage widget as the adapter's JSON text; the id must map to an
     * UpImageView.
     */
    public String getNetImageUrl(String value){
        return ((UpImageView)mMapView.get(value)).getAdapter().getNetImageJsonString();
    }

    /**
     * One entry per UpImage widget of the current form, keyed by widget id; the map is empty
     * before the first initView.
     */
    public Map<String,String> getAllUrlMap(){
        Map<String,String> map=new HashMap<>();
        if(upimageId!=null) {
            if (upimageId.size() > 0) {
                for (int i = 0; i < upimageId.size(); i++) {
                    map.put(upimageId.get(i),getNetImageUrl(upimageId.get(i)));
                }
            }
        }
        return map;
    }
    /**
     * Same keys as getAllUrlMap, each mapped to the result of getSingleFiles for that widget.
     */
    public Map<String,File[]> getAllFileMap(){
        Map<String,File[]> map=new HashMap<>();
        if(upimageId!=null){
            if(upimageId.size()>0){
                for(int i=0;i<upimageId.size();i++){
                    map.put(upimageId.get(i),getSingleFiles(upimageId.get(i)));
                }
            }
        }
        return map;
    }
    /**
     * Re-encodes one widget's local pictures for upload. The array has one slot per local image in
     * adapter order; images whose file does not exist leave their slot null, so callers must
     * expect null entries.
     */
    public File[] getSingleFiles(String value){
        File[] filesAfter = null;
        UpImageView upImageView=((UpImageView)mMapView.get(value));
        int imageWidth=upImageView.getImageWidth();
        if(upImageView!=null){
            filesAfter = new File[upImageView.getAdapter().getLocalImages().size()];
            List<InputImageEntity> files=upImageView.getAdapter().getLocalImages();
            if (files != null) {
                if (files.size() > 0) {
                    for (int z = 0; z < files.size(); z++) {
                        File localImage=new File(files.get(z).getValue());
                        if(!localImage.exists()){
                            continue;
                        }

                        // Copies go to Eall/upload under external storage, and the folder is
                        // created when it is missing.
                        String uploadPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/Eall/upload/";
                        File upPath = new File(uploadPath);
                        if (!upPath.exists()) {
                            upPath.mkdirs();
                        }
                        Random r = new Random();
                        int rand = r.nextInt();
                        // Names are the 14-digit time stamp followed by a random int and .jpg; a
                        // negative int adds a minus sign, and two pictures in the same second
                        // differ only by that int.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String dir = sf.format(new Date());
                        dir = dir + rand + ".jpg";
                        String finalPath = uploadPath + dir;
                        // FileUploadUtil.getimage is given the source path, finalPath and the
                        // widget's image width, and its return value fills this image's slot.
                        File after = FileUploadUtil.getimage(localImage.getAbsolutePath(), finalPath, null,"", "", 1.0, imageWidth);
                        filesAfter[z]=after;
                    }
                }
            }
        }
        return filesAfter;
    }
    /*采用Action菜单*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a form loaded, the back key is swallowed when navigation forbids going back, or
        // handed to the configured back action; returning false without calling super keeps the
        // default back handling from running. Before the first load, or without such settings,
        // back works as usual.
        if((keyCode == KeyEvent.KEYCODE_BACK)){
            if(entity != null){
                if(navigationEntity != null){
                    if(navigationEntity.isLimit_back()){
                        return false;
                    }else{
                        if(navigationEntity.getBack_action() != null){
                            new ActionUtil(InputActivity.this,navigationEntity.getBack_action(),llBack,null,mMap,null).ActionClick();
                            return false;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes onCreate's choosehouse registration and stops location that an automatic MapLocation
     * may have started.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(myRevicer != null){
            unregisterReceiver(myRevicer);
        }
        stopLocation();
    }


    /**
     * Shows the bottom popup for Global.popEntity as it stands at call time, anchored on llBottom.
     */
    public void showBottomPopView(){
        updatePopwindow(llBottom,Global.popEntity);
    }
    /**
     * Starts the avatar upload for Global.actionEntity, with llBottom as anchor.
     */
    public void uploadAvatar(){
        UploadCropAvatar(llBottom, Global.actionEntity);
    }
    /**
     * Adds the row's title label when the title is non-empty; its colour follows the first
     * widget's must flag, and its minimum width of a sixth of the screen matches the five sixths
     * left for widgets.
     */
    private void drawText(Activity context, List<TestViewEntity> entity, int i, LinearLayout linearLayoutView) {
        if (!IsNullOrEmpty.isEmpty(entity.get(i).getTitle())) {
            TextView textView = new TextView(context);
            String text=entity.get(i).getTitle();
            // Short titles are spread out: "ABC" becomes "A  B  C" and "AB" becomes "A", eight
            // spaces, then "B".
            if(text.length()==3){
                text=text.substring(0,1)+"  "+text.substring(1,2)+"  "+text.substring(2,3);
            }else if(text.length()==2){
                text=text.substring(0,1)+"        "+text.substring(1);
            }
            textView.setText(text);
            textView.setMinimumWidth(width / 6);
            textView.setGravity(Gravity.LEFT | Gravity.TOP);
            if (entity.get(i).getWidget().get(0).is_must()) {
                textView.setTextColor(context.getResources().getColor(R.color.font_text3));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.font_text));
            }

            textView.setPadding(0, 0, 20, 0);
            // Row gravity is changed only here, so untitled rows keep CENTER_VERTICAL from
            // initView; FiveStar rows stay vertically centred, others align to the top.
            if(entity.get(i).getWidget().get(0).getWidget().equals("FiveStar")){
                linearLayoutView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }else{
                linearLayoutView.setGravity(Gravity.LEFT|Gravity.TOP);
            }
            linearLayoutView.addView(textView);
        }
    }
    /**
     * Handles "choosehouse" results: the display text goes to the stored view, which must be a
     * TextView, and the json is stored in mMap under the id even when no view or text was found.
     */
    BroadcastReceiver myRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("choosehouse")){
                String value = intent.getStringExtra("value");
                String json = intent.getStringExtra("json");
                String currentID = intent.getStringExtra("id");
                // The view is touched only for a non-empty value and an id that is stored in
                // mMapView.
                if(mMapView != null && !IsNullOrEmpty.isEmpty(value) && mMapView.get(currentID) != null){
                    ((TextView)mMapView.get(currentID)).setText(value);
                    ((TextView)mMapView.get(currentID)).setTextColor(getResources().getColor(R.color.main_color));
                }
                mMap.put(currentID, json);
                // Passing the map again keeps InitNavigation's values current.
                initNavigation.updateMap(mMap);
            }
        }
    };
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("choosehouse");
        //注册广播
        registerAppReceiver(myRevicer, myIntentFilter);
    }

    /**
     * From TIRAMISU on, the receiver is registered as not exported, so broadcasts from other apps
     * do not reach it; earlier versions use the plain call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Routes every returned result: request SELECT_IMAGE_RESULT_CODE with RESULT_OK adds one
     * picture, the ALBUM result code adds a list, the 26742/2152 pair updates a
     * Single_NetImageView, and any other result with data updates a stored picker view from value,
     * name, json or placeholder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshed on every result, whatever the request, so it holds CameraUtil's latest path
        // before the branches below.
        mImagePath = CameraUtil.getImagePath();
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            //返回拍照的照片，目前一次只能拍摄一张
            String imagePath;
            // A content URI in the returned intent is turned into a file path; without one the
            // camera's saved path is used.
            if (data != null && data.getData() != null) {
                imagePath= ImageUtils.getFilePathByFileUri(this, data.getData());
            } else {
                imagePath= mImagePath;
            }
            List<InputImageEntity> localimagePaths=new ArrayList<>();
            InputImageEntity entity=new InputImageEntity();
            entity.setType(1);
            entity.setValue(imagePath);
            localimagePaths.add(entity);
            if(!IsNullOrEmpty.isEmpty(Global.UpImageId)){
                ((UpImageView)mMapView.get(Global.UpImageId)).updateView(localimagePaths);
            }
        }  else if (data != null) {

            // The album returns ALBUM as its result code, so this branch is reached through the
            // data != null path rather than RESULT_OK.
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == this.ALBUM) {
                List<String> imagePaths = data.getStringArrayListExtra("selectedimages");
                if(imagePaths!=null) {
                    if (imagePaths.size() > 0) {
                        List<InputImageEntity> localimagePaths = new ArrayList<>();
                        for(int y=0;y<imagePaths.size();y++) {
                            InputImageEntity entity=new InputImageEntity();
                            entity.setType(1);
                            entity.setValue(imagePaths.get(y));
                            localimagePaths.add(entity);
                        }
                        if(!IsNullOrEmpty.isEmpty(Global.UpImageId)){
                            ((UpImageView)mMapView.get(Global.UpImageId)).updateView(localimagePaths);
                        }
                    }
                }
            } else if (requestCode == 26742&&resultCode == 2152) {
                // The id must map to a Single_NetImageView; its display is set from value and the
                // json becomes the form value for that id.
                String value = data.getStringExtra("value");
                String currentID = data.getStringExtra("id");
                String json=data.getStringExtra("json");
                ((Single_NetImageView)mMapView.get(currentID)).setSingleView(value);
                mMap.put(currentID, json);
            } else {
                // Priority for the shown text: value in the main colour, else name in the normal
                // colour, else a cascader re-initialised from json, else the placeholder in the
                // muted colour meaning nothing was chosen.
                String value = data.getStringExtra("value");
                String currentID = data.getStringExtra("id");
                String json=data.getStringExtra("json");
                String mName=data.getStringExtra("name");
                String defaultText=data.getStringExtra("placeHolder");
                if (!IsNullOrEmpty.isEmpty(currentID) && mMapView != null) {
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        ((TextView)mMapView.get(currentID)).setText(value);
                        ((TextView)mMapView.get(currentID)).setTextColor(getResources().getColor(R.color.main_color));
                    }else if(!IsNullOrEmpty.isEmpty(mName)){
                        ((TextView)mMapView.get(currentID)).setText(mName);
                        ((TextView)mMapView.get(currentID)).setTextColor(getResources().getColor(R.color.font_text));
                    } else {
                        // With only json, a view that is not a DefineCascader is left unchanged.
                        if(!IsNullOrEmpty.isEmpty(json)){
                            MapObject mapObject = mMapView.get(currentID);
                            if (mapObject instanceof DefineCascader) {
                                DefineCascader mDefineCascaderView = (DefineCascader) mapObject;
                                mDefineCascaderView.initViw(json);
                                mDefineCascaderView.setTextColor(getResources().getColor(R.color.font_text));
                            }
                        }else{ //如果获取不到说明没选中
                            ((TextView)mMapView.get(currentID)).setText(defaultText);
                            ((TextView)mMapView.get(currentID)).setTextColor(getResources().getColor(R.color.font_text2));
                        }
                    }
                    // The json is stored even when null, replacing any earlier value for the id,
                    // and InitNavigation gets the updated map.
                    mMap.put(currentID, json);
                    initNavigation.updateMap(mMap);
                }
            }
        }

    }
    /**
     * Reinstalls the URI callback and refresh receiver that onPause removes, so both act only
     * while the form is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新控件的接口
        ActionUtil.setURICallBack(callBack);
        registerRefreshBoradcastReceiver();
        // A pending back-refresh is consumed only when Back_Index is 0; the flag is cleared after
        // the reload starts.
        if(Global.Back_refresh && Global.Back_Index == 0){
            getTestViewData();
            Global.Back_refresh = false;
        }
    }

    /**
     * Non-empty arguments replace actionUri and uri_param before reloading; empty ones keep the
     * current values.
     */
    URICallBack callBack = new URICallBack() {
        @Override
        public void call(String uri, String uri_ids) {
            if(!TextUtils.isEmpty(uri)){
                actionUri = uri;
            }
            if(!TextUtils.isEmpty(uri_ids)){
                uri_param = uri_ids;
            }

            getTestViewData();
        }
    };
    BroadcastReceiver refreshRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The old form is removed before the request starts, so it is gone while the reply is
            // awaited; clearing the back-refresh flag keeps onResume from loading again.
            if(action.equals("refreshAction")){
                llContainer.removeAllViews();
                getTestViewData();
                Global.Back_refresh = false;
            }

        }
    };

    public void registerRefreshBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        //注册广播
        registerAppReceiver(refreshRevicer, myIntentFilter);
    }

    /**
     * Pairs with onResume: the URI callback and refresh receiver are removed here and restored
     * there.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ActionUtil.clearURICallBack();
        if(refreshRevicer != null){
            unregisterReceiver(refreshRevicer);
        }
    }

    /**
     * Loads the form description. The progress dialog opens here and closes on success, on
     * failure, or when starting the request throws.
     */
    private void getTestViewData(){
        dialog.show();
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successful =  new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                if (result == null ){
                    return;
                }
                // A false result from CodeException.DealCode ends processing of this reply.
                if(!CodeException.DealCode(InputActivity.this,result)){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Replies with any other code are dropped without a message. Navigation is set
                    // up before initView so the new widgets receive the new InitNavigation.
                    if(code == 0){
                        testEntity = JsonPaser.parseTestEntity(InputActivity.this, result);
                        entity = testEntity.getData();
                        navigationEntity = testEntity.getNavigation();
                        setInitNavigation(InputActivity.this, llBack, tvTitle, tvRight,ivRight, navigationEntity, mMap, rlTopcontainer, tvLine);
                        try {
                            initView(InputActivity.this, llContainer, entity, width, llInput,mMap, mMapView);
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(InputActivity.this,e.getMessage());
                            e.printStackTrace();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Text that is not JSON is shown raw in the error dialog.
                    NetTool.showExceptionDialog(InputActivity.this,result);
                }
            }

            @Override
            public void success(InputStream result, long total) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                NetTool.showExceptionDialog(InputActivity.this,message);
                dialog.dismiss();
            }
        };

        // Parameters are layered: mapPost entries first, then uri_param keys, then token, b_v,
        // b_p, udid and b_w, each later put overwriting an earlier one with the same key.
        Map<String,String> map=new HashMap<>();
        String requestUrl="";
        if(mapPost != null){
            Iterator<String> it = mapPost.keySet().iterator();
            while (it.hasNext()) {
                String s = it.next();
                map.put(s,mapPost.get(s));
                // The "http" entry is sent as a parameter and also kept as the address prefix.
                if(s.equals("http")){
                    requestUrl = mapPost.get(s);
                }
            }
        }
        // Malformed uri_param is only logged, and the request goes out without its keys.
        if(!IsNullOrEmpty.isEmpty(uri_param) && !"{}".equals(uri_param)){
            try {
                JSONObject jsonObject = new JSONObject(uri_param);
                Iterator iterator = jsonObject.keys();
                while(iterator.hasNext()){
                    String key = (String)iterator.next();
                    map.put(key,jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put("token",token);
        map.put("b_v", this.urlManager.getVersion());
        map.put("b_p", "android");
        map.put("udid", this.urlManager.getUdId());
        map.put("b_w", UrlManager.getScreenWidth(this)+"");
        String url;
        // E.g. with "http" set to a prefix H and actionUri "/form", the address is H followed by
        // "/form"; without an "http" entry baseUri takes H's place.
        if(!IsNullOrEmpty.isEmpty(requestUrl)){
            url = requestUrl + actionUri;
        }else{
            url = baseUri+actionUri;
        }
        // If the request cannot even be started, the dialog is closed and the exception message
        // shown.
        try {
            networkFactory.start(NetworkFactory.POST,url,map, successful,failCallback);
        } catch (Exception e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(InputActivity.this,e.getMessage());
            e.printStackTrace();
        }
    }

}
