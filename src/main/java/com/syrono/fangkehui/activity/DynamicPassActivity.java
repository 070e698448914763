/*
 * Shows a six-digit time-based password that changes once a minute, with the current time and a
 * circular countdown. onCreate binds the views and creates a Handler on the main thread, then init
 * sets the series and starts a background thread. Every 10 ms that thread posts a fresh Calendar,
 * and the handler formats the time, derives the password and moves the progress across the
 * 60-second minute. onDestroy interrupts the thread and drops queued messages.
 */
package com.syrono.fangkehui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.SHA;
import com.syrono.fangkehui.view.CircleProgressView;

import java.util.Calendar;

public class DynamicPassActivity extends BaseActivity {
    /**
     * The only message id the handler reacts to.
     */
    private static final int MSG_TIME_CHANGE = 1;

    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_hao)
    TextView tvHao;
    @InjectView(R.id.progressbar)
    CircleProgressView progressbar;
    /**
     * Appended to the first hash before the second SHA round in getPass.
     */
    private String secretKey="YOUR_SECRET_KEY";
    /**
     * 更新用户界面
     */
    private Handler handler;
    private Thread thread;
    /**
     * Both displayed and hashed into the password.
     */
    private String series;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);

        ButterKnife.inject(this);
        // Assigned before init() starts the thread, which reads this field after its 10 ms sleep.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TIME_CHANGE) {
                    // obj always holds the Calendar that MyThread put into the message.
                    Calendar calendar = (Calendar) msg.obj;
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added for display and hashing.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);        //小时
                    int minute = calendar.get(Calendar.MINUTE);           //分钟
                    int second = calendar.get(Calendar.SECOND);           //秒
                    int MilliSecond=calendar.get(Calendar.MILLISECOND);//毫秒
                    tvTime.setText( year+"-" +addZore(month)+"-"+addZore(day)+"  "+addZore(hour)+":"+addZore(minute)+":"+addZore(second));
                   // Date is passed as yyyyMMdd and time as HHmm without seconds, so every message
                   // within one minute yields the same password.
                   String pass=  getPass(year+addZore(month)+addZore(day),addZore(hour)+addZore(minute),secretKey,series);
                    tvHao.setText(series);
                    // Milliseconds elapsed in the current minute, e.g. second 30 and millisecond
                    // 250 give 30250 of 60000, about half the circle.
                    progressbar.setProgress(second*1000+MilliSecond);
                    progressbar.setmTxtHint1(pass);
                    progressbar.setmTxtHint2("复制密码");
                    progressbar.setMaxProgress(1000*60);
                }
            }
        };
        init();
    }

    /**
     * Pads 0 to 9 with a leading zero because s/10 is 0 only there: 7 gives "07", while 12 gives
     * "12".
     */
    private String addZore(int s){
        return (s/10)==0?("0"+s):(""+s);
    }
    private String getPass(String date, String time, String key, String series) {

        // The input concatenates date, series and time in that order, so the same minute and
        // series always hash alike.
        String a = date + series + time;
        String b = SHA.encryptToSHA(a);
        String c = SHA.encryptToSHA(b + key);
        // The last six characters are parsed as hexadecimal, so the hash output must end in hex
        // digits. They give a value from 0 to 16777215.
        String d = c.substring(c.length() - 6, c.length());
        int e = Integer.parseInt(d, 16);

        // %06d pads to at least six digits and the substring keeps the last six: 00ffff gives
        // 65535 and then "065535", while ffffff gives 16777215 and then "777215".
        String f = String.format("%06d", e);
        f = f.substring(f.length() - 6, f.length()); return f;
    }
    private void init() {
        initTitleBar("动态密码");
        llRight.setVisibility(View.GONE);
        // Assigned before the thread starts, so the first message already hashes a non-null
        // series.
        series="012739812391";
       getCurrentTime();
    }
    private void getCurrentTime() {
        //开启线程时拿当前时间
        thread =new Thread(new MyThread());
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt ends the loop when it lands in sleep, and removing pending messages stops
        // queued Calendars from reaching the views after destroy.
        thread.interrupt();
        handler.removeMessages(MSG_TIME_CHANGE);
    }

    private class MyThread implements Runnable{


        @Override
        public void run() {
            // Posts a fresh Calendar to the UI handler every 10 ms. An interrupt is logged and ends
            // the loop.
            while (true){
                try{
                    Thread.sleep(10);
                    Message msg = new Message();
                    msg.what = MSG_TIME_CHANGE;
                    // Calendar.getInstance reads the current time in the default time zone.
                    msg.obj = Calendar.getInstance();
                    handler.sendMessage(msg);
                }catch (InterruptedException e){
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
