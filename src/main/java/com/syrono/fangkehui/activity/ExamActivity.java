/*
 * Loads an exam from a URL given in the launching intent, then builds the title bar and first
 * question from the response. It also runs a minute-and-second countdown that submits the exam
 * when it reaches zero. onCreate binds the views and calls init, which sends a GET request. That
 * request's success callback parses the exam, styles the screen, starts the timer and hands the
 * questions to an ExamView. A Timer thread posts one message per second to timeHandler, which
 * updates minute and second on the main thread and formats the display. The timer and its task are
 * static, so stopTimer can cancel them from onDestroy or from any other caller.
 */
package com.syrono.fangkehui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ExamEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.ExamView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity {

    private ExamEntity entity;
    /**
     * Shared map passed to InitNavigation, ExamView and ActionUtil. init creates it empty before
     * the request is sent.
     */
    private Map mMap;
    private String mUrl;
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
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    /**
     * 时间及倒计时
     */
    @InjectView(R.id.tv_time)
    TextView timeView;
    @InjectView(R.id.iv_alert)
    ImageView ivAlert;
    /**
     * 显示题号
     */
    @InjectView(R.id.tv_number)
    TextView tvNumber;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_allcontainer)
    LinearLayout llAllcontainer;
    @InjectView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * 标签
     */
    private String TAG = "ExamActivity";

    /**
     * the countdown timer
     */
    static TimerTask timerTask;
    /**
     * Static, so only one countdown is tracked across all instances. Each call to startDownTime
     * overwrites both references.
     */
    static Timer timer;
    /**
     * 测试定时的分和秒
     */
    private int minute = -1, second = -1;

    /**
     * Created only when the response code is 0. The time-up path checks it for null before
     * submitting.
     */
    private ExamView examView;
    /**
     * Null when the response has no Navigation string. onKeyDown then falls through to the default
     * handling.
     */
    private NavigationEntity navigationEntity;

    /**
     * Created with the looper of the thread that constructs the activity, so ticks posted from the
     * Timer thread are handled there and may touch views. Each message counts one second. If
     * seconds remain, second is decremented. At second 0 a minute is borrowed, e.g. 2:00 becomes
     * 01:59. At 0:00 the time-up text is shown, the exam is submitted and the timer is dropped.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The colour test uses minute before this tick's update. So after 3:00 turns into
            // 02:59, the text turns red on the following tick, and it stays red because minute
            // only falls.
            if (minute < 3) {
                timeView.setTextColor(getResources().getColor(R.color.red));
            }

            if (minute == 0) {
                if (second == 0) {
                    timeView.setText("时间到 !");
                    if (examView != null) {
                        examView.submitExam();
                    }

                    // Cancelling the Timer stops further ticks. Both static references are
                    // cleared, so a later stopTimer finds nothing to cancel.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    second--;
                    // Seconds below 10 get a leading zero, e.g. minute 0 and second 5 display as
                    // 00:05.
                    if (second >= 10) {
                        timeView.setText("0" + minute + ":" + second);
                    } else {
                        timeView.setText("0" + minute + ":" + "0" + second);
                    }
                }
            } else {
                if (second == 0) {
                    // When a minute is borrowed, second wraps to 59, which never needs padding.
                    // Only minute is padded, e.g. 10:00 becomes 09:59.
                    second = 59;
                    minute--;
                    if (minute >= 10) {
                        timeView.setText(minute + ":" + second);
                    } else {
                        timeView.setText("0" + minute + ":" + second);
                    }

                } else {
                    second--;
                    if (second >= 10) {
                        if (minute >= 10) {
                            timeView.setText(minute + ":" + second);
                        } else {
                            timeView.setText("0" + minute + ":" + second);
                        }

                    } else {
                        if (minute >= 10) {
                            timeView.setText(minute + ":" + "0" + second);
                        } else {
                            timeView.setText("0" + minute + ":" + "0" + second);
                        }
                    }
                }
            }
        }
    };


    /**
     * start the countdown timer
     *
     * @param m
     */
    private void startDownTime(final int m) {
        // Only the first call seeds minute from m, because later calls find minute and second
        // already set and keep the remaining time. The initial text is unpadded, e.g. m=30 shows
        // 30:0 until the first tick.
        if (minute == -1 && second == -1) {
            minute = m;
            second = 0;
        }
        timeView.setText(minute + ":" + second);
        // The task only posts message 0. All counting happens on the handler's thread, so minute
        // and second are changed from one thread only.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                timeHandler.sendMessage(msg);
            }
        };

        timer = new Timer();
        if (timer != null && timerTask != null) {
            // With a delay of 0 the first tick fires at once, so m=30 turns into 29:59 almost
            // immediately.
            timer.schedule(timerTask, 0, 1000); // execute the timer function every second
        }
    }

    /**
     * stop the timer
     */
    public static void stopTimer() {
        // Static, so it can be called without an instance. It cancels the task and the Timer,
        // nulls both, and does nothing when neither is set.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // Views must be bound before the alert icon is tinted and before init, whose callbacks
        // write to them.
        ButterKnife.inject(this);

        DrawableUtil.tintDrawable(ivAlert);

        initSharePrefrence();

        initTitleBar(getString(R.string.exam));

        init();
    }

    private void init() {
        // The exam URL comes from the "uri" intent extra, and getExamData requests it as given.
        mUrl = getIntent().getStringExtra("uri");

        mMap = new HashMap();
        getExamData();
    }

    private void getExamData() {
        // dialog comes from BaseActivity. Both the success and the failure callbacks dismiss it.
        dialog.show();
        NetworkFactory network = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String str) throws JSONException {
                dialog.dismiss();
                // An empty body stops here, with nothing drawn and no timer started.
                if (IsNullOrEmpty.isEmpty(str)) {
                    return;
                }

                checkVersion(str);

                if (CodeException.DealCode(ExamActivity.this, str)) {
                    entity = JsonPaser.parseExam(ExamActivity.this, str);

                    JSONObject obj = new JSONObject(str);
                    String navStr = obj.optString("Navigation");
                    if (IsNullOrEmpty.isEmpty(navStr)) {
                        navigationEntity = null;
                    } else {
                        navigationEntity = JsonPaser.parseNavigation(ExamActivity.this, navStr);
                    }

                    new InitNavigation(ExamActivity.this, llBack, tvTitle,
                            tvRight, ivRight, navigationEntity, mMap, rlTopcontainer, tvLine).initTitleBar();

                    if (navigationEntity != null) {
                        String color = navigationEntity.getMain_color();
                        if (!IsNullOrEmpty.isEmpty(color)) {
                            // A colour is applied only if it starts with # and is longer than six
                            // characters, e.g. #FF0000. A shorter value such as #FFF is ignored.
                            if (color.startsWith("#") && color.length() > 6) {
                                llMain.setBackgroundColor(Color.parseColor(color));
                            }
                        }
                    }

                    // The countdown starts whenever DealCode accepts the response, even when the
                    // code field is not 0 and no ExamView is built.
                    startDownTime(entity.getTime());

                    // Only a code of 0 builds the ExamView, which is given tvNumber and
                    // llContainer. The question at index 0 is then drawn, if there is any data.
                    if (obj.optInt("code") == 0) {
                        examView = new ExamView(ExamActivity.this, entity, mMap,
                                tvNumber, llContainer);
                        // Old views are removed first, so the question view replaces earlier
                        // content instead of stacking on it.
                        llContainer.removeAllViews();
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            View mView = examView.drawView(entity.getData().get(0), 0);
                            llContainer.addView(mView);
                        }
                    }
                }
            }

            @Override
            public void success(InputStream is, long length) {
                dialog.dismiss();

            }
        };
        FailCallback failCallback = new FailCallback() {

            @Override
            public void fail(String str) {
                dialog.dismiss();

                // On failure the message is shown in a dialog and no timer is started.
                NetTool.showExceptionDialog(ExamActivity.this, str);
            }
        };

        network.start(NetworkFactory.GET, mUrl, null, successfulCallback, failCallback);
        Log.i(TAG, mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the static countdown so its Timer thread does not keep posting after the screen is
        // gone.
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The custom back handling applies only after a response has set both entity and
        // navigationEntity. Otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && entity != null && navigationEntity != null) {
            // When back is limited, false is returned without calling super, so the handling in
            // super.onKeyDown is skipped.
            if (navigationEntity.isLimit_back()) {
                return false;
            } else if (navigationEntity.getBack_action() != null) {
                ActionUtil util = new ActionUtil(ExamActivity.this, navigationEntity.getBack_action(), llBack, null, mMap, null);
                util.ActionClick();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
