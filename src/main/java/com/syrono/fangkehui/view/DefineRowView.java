/*
 * Builds one horizontal row of child views from a list of row entities and returns it for the
 * caller to place. Each entry's type picks the child: an image, a text or animated number, an
 * input or password field, an image-verification button, or a nested widget; entries of any other
 * type are skipped. The constructor reads the base URI and token from the "token" shared
 * preferences, and the verification request uses both. The shared map mMap carries form values: it
 * is passed to inputs, click actions and widgets, and its entries are copied into the verification
 * request. On a successful verification reply, dealTimer replaces the timer field and the timer is
 * then started.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.controlview.InputView;
import com.syrono.fangkehui.definewidget.WidgetView;
import com.syrono.fangkehui.entity.DefineRowEntity;
import com.syrono.fangkehui.ui.dialog.LoadingDialog;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义行展示组件
 */

public class DefineRowView {

    private List<DefineRowEntity> data;
    private Activity activity;
    private int height;
    private int width;
    private String background_url;
    private String background_color;
    /**
     * Form values keyed by field id. The same map is handed to InputView, ActionUtil and
     * WidgetView, and every entry is sent as a request parameter when a verification button is
     * clicked.
     */
    private Map mMap;
    private InitNavigation initNavigation;
    private LoadingDialog dialog;
    /**
     * Passed through unchanged to each WidgetView this row creates.
     */
    private Map<String,MapObject> mMapView;
    private UrlManager urlManager;
    private String baseUri;
    private String token;
    /**
     * Holds the countdown most recently built by dealTimer; it stays null until a verification
     * request succeeds.
     */
    private CountDownTimer timer;

    public DefineRowView(Activity mContext, List<DefineRowEntity> data, int rowheight, String background_url, String background_color, int width, Map mMap, Map<String,MapObject> mMapView, InitNavigation initNavigation) {
        this.activity = mContext;
        this.data = data;
        this.height = rowheight;
        this.background_color = background_color;
        this.background_url = background_url;
        this.width = width;
        this.mMap = mMap;
        this.mMapView = mMapView;
        this.initNavigation = initNavigation;
        urlManager = new UrlManager(mContext);
        dialog = new LoadingDialog(mContext);
        SharedPreferences shareper = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = shareper.getString("baseuri", "");
        token = shareper.getString("token", "");
    }

    public View drawDefineView() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The row height is converted from dip to pixels, but the width is used as given, in
        // pixels.
        linearParams.height = DisplayUtil.dip2px(activity, height);
        linearParams.width = width;
        linearLayout.setLayoutParams(linearParams);
        linearLayout.removeAllViews();
        // A colour is used only if it starts with "#" and is longer than 6 characters, so
        // "#ff0000" (7 characters) is applied and "#fff" is ignored; this keeps short forms away
        // from Color.parseColor.
        if (!IsNullOrEmpty.isEmpty(background_color) && background_color.startsWith("#") && background_color.length() > 6) {
            linearLayout.setBackgroundColor(Color.parseColor(background_color));
        }
        // When a background image URL is set, it is loaded onto the row in addition to any
        // background colour.
        if (!IsNullOrEmpty.isEmpty(background_url)) {
            VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(background_url, linearLayout);
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String type = data.get(i).getType();
                // Kept final so the click listeners created below can capture this entry.
                final DefineRowEntity _obj = data.get(i);
                if (type.equals("img")) {
                    final ImageView mImageView = new ImageView(activity);
                    LinearLayout.LayoutParams _imgPara = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    _imgPara.height = DisplayUtil.dip2px(activity, _obj.getHeight());
                    _imgPara.width = DisplayUtil.dip2px(activity, _obj.getWidth());
                    mImageView.setLayoutParams(_imgPara);
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(_obj.getUrl(), mImageView);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click does nothing unless the entry has an action; otherwise
                            // ActionUtil runs it with this view and the shared form map.
                            if (_obj.getAction() != null) {
                                new ActionUtil(activity,_obj.getAction(),mImageView,null,mMap,null).ActionClick();
                            }
                        }
                    });
                    linearLayout.addView(mImageView);
                } else if (type.equals("text")) {
                    final CountNumberView mTextView = new CountNumberView(activity);
                    // A positive duration is in seconds and is converted to milliseconds for the
                    // counter. Text containing "." animates as a float with two decimals, so
                    // "12.5" ends as "12.50"; other text is parsed as an integer and shown without
                    // decimals, so "30" ends as "30".
                    if(_obj.getDuration()>0){
                        mTextView.setDuration(_obj.getDuration()*1000);
                        String text = _obj.getText();
                        if(!IsNullOrEmpty.isEmpty(text)){
                            if(text.contains(".")){
                                mTextView.showNumberWithAnimation(Float.parseFloat(text),"%1$01.2f");
                            } else {
                                mTextView.showNumberWithAnimation(Integer.parseInt(text),"%1$01.0f");
                            }
                        }
                    } else {
                        // A duration of zero or less shows the text as it is, without animation.
                        mTextView.setText(_obj.getText());
                    }
                    LinearLayout.LayoutParams mTextparams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTextparams.width = DisplayUtil.dip2px(activity, _obj.getWidth());
                    String align = _obj.getAlign();
                    // Any align value other than "right" or "center" falls back to left alignment;
                    // the same choice sets both the layout gravity and the text gravity.
                    if (align.equals("right")) {
                        mTextparams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        mTextView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    } else if (align.equals("center")) {
                        mTextparams.gravity = Gravity.CENTER;
                        mTextView.setGravity(Gravity.CENTER);
                    } else {
                        mTextparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                    mTextView.setLayoutParams(mTextparams);
                    mTextView.setTextSize(_obj.getFont_size());
                    mTextView.setTextColor(Color.parseColor(_obj.getFont_color()));
                    if (_obj.isFont_bold()) {
                        mTextView.getPaint().setFakeBoldText(true);
                    }
                    if (_obj.isDelete_line()) {
                        mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // Font size and row height are compared as raw, unconverted values. For
                    // example, size 16 in a row of height 30 gives 32 > 30, so the text is cut to
                    // one line with an ellipsis at the end.
                    if (_obj.getFont_size() * 2 > height) {
                        mTextView.setMaxLines(1);
                        mTextView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (!IsNullOrEmpty.isEmpty(_obj.getBackground_color()) && _obj.getBackground_color().startsWith("#") && _obj.getBackground_color().length() > 6) {
                        mTextView.setBackgroundColor(Color.parseColor(_obj.getBackground_color()));
                    }
                    // When a background image with a positive height is set, these params replace
                    // the ones set above. The view gets a fixed height and width in dip and its
                    // text is centred, which overrides the align choice.
                    if (!IsNullOrEmpty.isEmpty(_obj.getBackground_url()) && _obj.getBackground_height() > 0) {
                        LinearLayout.LayoutParams back_params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        back_params.height = DisplayUtil.dip2px(activity, _obj.getBackground_height());
                        back_params.width = DisplayUtil.dip2px(activity, _obj.getWidth());
                        mTextView.setLayoutParams(back_params);
                        mTextView.setGravity(Gravity.CENTER);
                        VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(_obj.getBackground_url(),mTextView);
                    }
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (_obj.getAction() != null) {
                                new ActionUtil(activity,_obj.getAction(),mTextView,null,mMap,null).ActionClick();
                            }
                        }
                    });
                    linearLayout.addView(mTextView);
                } else if (type.equals("input")) {
                    // The input and password branches differ only in the password flag passed to
                    // InputView (false here, true below). Width and height are passed unconverted,
                    // and getRule is passed in two argument positions.
                    InputView mInputView = new InputView(activity, _obj.getId(), _obj.getWidth(), height, _obj.getRule(), _obj.isFont_bold(), false, _obj.getFont_color(), _obj.getFont_size(), _obj.getPlaceHold(), _obj.getValue(), _obj.getRule(), mMap);
                    linearLayout.addView(mInputView);
                } else if (type.equals("password")) {
                    InputView mInputView = new InputView(activity, _obj.getId(), _obj.getWidth(), height, _obj.getRule(), _obj.isFont_bold(), true, _obj.getFont_color(), _obj.getFont_size(), _obj.getPlaceHold(), _obj.getValue(), _obj.getRule(), mMap);
                    linearLayout.addView(mInputView);
                } else if (type.equals("imgVerify")) {
                    // A verification button shows the image at url as its background. A click
                    // posts the form to baseUri plus post_url, and on success it starts a
                    // 60-second countdown that blocks further clicks.
                    final Button mButton = new Button(activity);
                    LinearLayout.LayoutParams _buttonParam = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    _buttonParam.height = DisplayUtil.dip2px(activity, _obj.getHeight());
                    _buttonParam.width = DisplayUtil.dip2px(activity, _obj.getWidth());
                    mButton.setLayoutParams(_buttonParam);
                    mButton.setTextSize(_obj.getFont_size());
                    mButton.setTextColor(Color.parseColor(_obj.getFont_color()));
                    VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(_obj.getUrl(), mButton);
                    mButton.setPadding(0, 0, 0, 0);
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NetworkFactory mNetWork = OkhttpFactory.getInstance();
                            SuccessfulCallback successCallback = new SuccessfulCallback() {
                                @Override
                                public void success(String data) {//请求成功
                                    // The loading dialog is closed before any parsing, so every
                                    // outcome below runs with it already hidden.
                                    dialog.dismiss();
                                    if (IsNullOrEmpty.isEmpty(data)) {
                                        return;
                                    }
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        // For code 0, a toast (desc) and an alert dialog (alert)
                                        // are shown only when data is non-empty JSON object text.
                                        // The button background then switches to verify_url, a
                                        // fresh timer is built and started. Code -1 closes the
                                        // activity and toasts desc. Any other code shows desc in a
                                        // dialog.
                                        if (json.optInt("code") == 0) {
                                            String js_data = json.optString("data");
                                            if (!IsNullOrEmpty.isEmpty(js_data) && !js_data.equals("[]") && !js_data.equals("{}") && js_data.startsWith("{") && js_data.endsWith("}")) {
                                                JSONObject js_data1 = new JSONObject(js_data);
                                                String desc = js_data1.optString("desc");
                                                if (!IsNullOrEmpty.isEmpty(desc)) {
                                                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                                                }
                                                String alert = js_data1.optString("alert");
                                                if (!IsNullOrEmpty.isEmpty(alert)) {
                                                    NetTool.showExceptionDialog(activity, alert);
                                                }
                                            }
                                            VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(_obj.getVerify_url(), mButton);
                                            dealTimer(activity,mButton,_obj.getUrl(),_obj.getVerify_url(), _obj.getFont_size(), _obj.getFont_color());
                                            // dealTimer only creates the timer, so it must run
                                            // first for this call to start the new one.
                                            timer.start();
                                        } else if (json.optInt("code") == -1) {
                                            activity.finish();
                                            if (!IsNullOrEmpty.isEmpty(json.optString("desc"))) {
                                                Toast.makeText(activity, json.optString("desc"), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            NetTool.showExceptionDialog(activity, json.optString("desc"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // If the response is not valid JSON, the raw response text
                                        // is shown in the error dialog.
                                        NetTool.showExceptionDialog(activity, data.toString());
                                    }
                                }

                                @Override
                                public void success(InputStream data, long contentLength) {//文件下载成功
                                    dialog.dismiss();
                                }
                            };
                            FailCallback failCallback = new FailCallback() {
                                @Override
                                public void fail(String data) {//请求失败
                                    dialog.dismiss();
                                    NetTool.showExceptionDialog(activity, data.toString());
                                }
                            };
                            // The loading dialog is shown before the request starts, and each
                            // callback path dismisses it.
                            dialog.show();
                            // Every mMap entry is copied with both key and value turned into
                            // strings. The fixed keys b_v, b_p, token, b_w and udid are put
                            // afterwards, so they overwrite any map entries with the same names.
                            HashMap params = new HashMap();
                            Iterator keys = mMap.keySet().iterator();
                            while (keys.hasNext()) {
                                Object key = keys.next();
                                params.put(key.toString(), mMap.get(key).toString());
                            }
                            params.put("b_v", urlManager.getVersion());
                            params.put("b_p", "android");
                            params.put("token", token);
                            params.put("b_w", UrlManager.getScreenWidth(activity) + "");
                            params.put("udid", urlManager.getUdId());
                            mNetWork.start(NetworkFactory.POST, baseUri + _obj.getPost_url(), params, successCallback, failCallback);
                        }
                    });
                    linearLayout.addView(mButton);
                } else if (type.equals("widget")) {
                    // Widget entries with no widget data are skipped. This branch adds no view
                    // itself; the row layout is handed to WidgetView along with the converted
                    // width. A JSONException from drawView is printed and the remaining entries
                    // are still built.
                    if (_obj.getWidget() != null) {
                        WidgetView mWidget = new WidgetView(activity, _obj.getWidget(), DisplayUtil.dip2px(activity, _obj.getWidth()), mMapView, linearLayout, mMap, initNavigation, _obj.getFont_color(), _obj.getAlign(), height);
                        try {
                            mWidget.drawView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return linearLayout;
    }

    /**
     * Builds a 60-second countdown that ticks once per second. Each tick re-applies the verify
     * image, the font size and the colour when it is valid, shows the whole seconds left, and
     * makes the button unclickable. For example, 45500 ms left shows "45s" because of integer
     * division. onFinish restores the original image, clears the text and makes the button
     * clickable again.
     */
    private void dealTimer(Activity activity,Button button,String url,String verifyurl,int font,String color) {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(verifyurl, button);
                if (!IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 6) {
                    button.setTextColor(Color.parseColor(color));
                }
                button.setTextSize(font);
                button.setText((millisUntilFinished / 1000)+"s");
                button.setClickable(false);
            }

            @Override
            public void onFinish() {
                VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(url, button);
                button.setClickable(true);
                button.setText("");
            }
        };
    }
}
