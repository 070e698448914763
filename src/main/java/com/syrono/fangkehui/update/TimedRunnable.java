package com.syrono.fangkehui.update;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.api.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Asks the message centre for unread messages and shows the red dot when there are any; checks
 * again every minute while its screen is open.
 */
public class TimedRunnable implements Runnable {
    private static final long PERIOD = 60 * 1000;
    private static TimedRunnable instance;
    private Activity activity;
    private ImageView redCircle;

    public static TimedRunnable getInstance(Activity activity, ImageView redCircle) {
        if (instance == null) {
            instance = new TimedRunnable();
        }
        instance.activity = activity;
        instance.redCircle = redCircle;
        return instance;
    }

    @Override
    public void run() {
        TimedHandler.getHandler().removeCallbacks(this);
        if (activity.isFinishing()) {
            return;
        }
        final ImageView dot = redCircle;
        OkhttpFactory.getInstance().start(NetworkFactory.GET, new UrlManager(activity).getMessageUrl(), null, new SuccessfulCallback() {
            @Override
            public void success(String body) throws JSONException {
                JSONObject data = new JSONObject(body).optJSONObject("data");
                dot.setVisibility(data != null && data.optInt("count") > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void success(InputStream in, long length) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
            }
        });
        TimedHandler.getHandler().postDelayed(this, PERIOD);
    }
}
