/*
 * Bridges JavaScript in a web page to native actions and to the host activity's title bar. The
 * page can call action with an action JSON or navigation with a title-bar JSON. It can also call
 * postMessage with an envelope whose type picks one of those two paths. Each call is ignored
 * unless the trusted flag says the page shares its host with the first page; pageStarted resets
 * that flag for each page load. Actions are parsed into ActionEntity and run through ActionUtil,
 * and title-bar settings are parsed into NavigationEntity and applied by InitNavigation on the UI
 * thread.
 */
package com.syrono.fangkehui.webview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;

import org.json.JSONException;
import org.json.JSONObject;

public class WapJavascriptInterface {

    /**
     * Activity used to run actions, to post title-bar work to its UI thread and to serve as
     * context for the navigation parser.
     */
    private Activity activity;

    /**
     * Title-bar views are owned by the host activity and passed unchanged to InitNavigation each
     * time the page sends navigation settings.
     */
    private LinearLayout llBack;

    private ImageView iv_right;

    private TextView tvTitle;

    private TextView tvRight, tvLine;

    private RelativeLayout rlTopcontainer;

    // Set through pageStarted for each page the web view starts.
    private volatile boolean trusted = true;

    /**
     * Only keeps references to the activity and its title-bar views; nothing is built until the
     * page calls in.
     */
    public WapJavascriptInterface(Activity activity,
                                  LinearLayout llBack,
                                  TextView tvTitle,
                                  TextView tvRight,
                                  TextView tvLine,
                                  ImageView iv_right,
                                  RelativeLayout rlTopcontainer) {
        this.activity = activity;
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.tvLine = tvLine;
        this.tvRight = tvRight;
        this.iv_right = iv_right;
        this.rlTopcontainer = rlTopcontainer;

    }

    /**
     * Called by the web view for each page it starts: only pages from the host of its first page
     * may run actions or change the title bar, so a followed link to another site gets no answer.
     */
    public void pageStarted(String url, String firstUrl) {
        trusted = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(firstUrl).getHost());
    }

    /**
     * Runs on the web view's JavaScript thread, not the UI thread. The argument is the action
     * object itself, parsed and dispatched once; a JSONException is only printed.
     */
    @JavascriptInterface
    public void action(String json) {

        Log.i("---json---", json);
        if (trusted && !IsNullOrEmpty.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                ActionEntity actionEntity = JsonPaser.parseAction(jsonObject);

                if (actionEntity != null) {
                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, null, null, null, null);
                    actionUtil.ActionClick();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parsing happens on the calling JavaScript thread and only the view changes are posted to the
     * UI thread, because views may only be touched there.
     */
    @JavascriptInterface
    public void navigation(String json) {

        Log.i("---navigation---", json);

        if (trusted && !IsNullOrEmpty.isEmpty(json)) {
            final NavigationEntity navigationEntity = JsonPaser.parseNavigation(activity, json);
            if (navigationEntity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitNavigation initNavigation = new InitNavigation(activity,
                                llBack, tvTitle, tvRight, iv_right,
                                navigationEntity, null, rlTopcontainer, tvLine);
                        initNavigation.initTitleBar();
                    }
                });
            }
        }
    }

    /**
     * Envelope entry point: expects an object with keys type and data. It does nothing if either
     * is missing or empty, or if type is neither action nor navigation.
     */
    @JavascriptInterface
    public void postMessage(String json) {

        Log.i("---postmessage----", json);

        if (trusted && !IsNullOrEmpty.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                String type = jsonObject.optString("type");

                String data = jsonObject.optString("data");

                // optString turns an object-valued data member into its JSON text, so a data
                // object passes this check. For example, {"type":"navigation","data":{...}} hands
                // that text to parseNavigation below.
                if (!IsNullOrEmpty.isEmpty(type) && !IsNullOrEmpty.isEmpty(data)) {

                    if (type.equals("action")) {

                        // The action branch reads data again as a JSON object, unlike the
                        // navigation branch, which passes on the string form.
                        ActionEntity actionEntity = JsonPaser.parseAction(jsonObject.optJSONObject("data"));

                        if (actionEntity != null) {
                            ActionUtil actionUtil = new ActionUtil(activity, actionEntity, null, null, null, null);
                            actionUtil.ActionClick();
                        }

                    } else if (type.equals("navigation")) {

                        final NavigationEntity navigationEntity = JsonPaser.parseNavigation(activity, data);

                        if (navigationEntity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InitNavigation initNavigation = new InitNavigation(activity,
                                            llBack, tvTitle, tvRight, iv_right,
                                            navigationEntity, null, rlTopcontainer, tvLine);
                                    initNavigation.initTitleBar();
                                }
                            });

                        }


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
