/*
 * Plays the video named by the "uri" extra in a SuperVideoPlayer under a title bar and bottom bar,
 * which are hidden in landscape full-screen mode and shown again in portrait. A positive "time"
 * extra starts that position straight in full-screen landscape. In that mode, leaving full screen
 * or pressing Back writes the current position to TabDetailActivity.mPlayTime and finishes instead
 * of returning to portrait. A horizontal drag on the player becomes a seek offset in whole
 * seconds, previewed in ProgressNotice. onPause saves the position in time, and onResume seeks
 * back to it.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.videoplayer.MediaController;
import com.syrono.fangkehui.videoplayer.SuperVideoPlayer;

/***
 * 视频播放详情
 */
public class VideoViewActivity extends Activity {

    /**
     * 返回上级按钮布局
     */
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * 右侧按钮布局
     */
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    /**
     * 右侧文字
     */
    @InjectView(R.id.tv_right)
    TextView tvRight;
    /**
     * 右侧图标
     */
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    /**
     * tittle 内容
     */
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ProgressNotice)
    TextView ProgressNotice;
    /**
     * 主布局
     */
    @InjectView(R.id.rootLL)
    LinearLayout rootLL;

    /**
     * 播放器
     */
    @InjectView(R.id.player)
    SuperVideoPlayer player;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.ll_top)
    LinearLayout llTop;
    @InjectView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * 视频链接
     */
    private String uri;


    private boolean mScreenProtrait = true;
    private boolean mCurrentOrient = false;
    /**
     * True while the portrait layout with its bars shows; toBig and the start-time setup clear it,
     * while toSmall and Back set it, and Back reads it to choose between leaving full screen and
     * closing.
     */
    private boolean isProtrait = true;

    private String title;
    private long touchDownTime = 0;//存储点击开始的毫秒数
    float startPostion;//按下时的横坐标
    /**
     * Drag offset in seconds, set on each move as pixels divided by 60 and applied on release.
     */
    int distance;
    /**
     * Starts as the "time" extra, then holds the position saved by onPause, which onResume seeks
     * to when positive.
     */
    private int time = 0;
    /**
     * Fixed in onCreate from the first value of time, so later changes to time by onPause do not
     * change how toSmall and Back behave.
     */
    private boolean mStartTimeMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        // Runs after setContentView so every id resolves; all view fields used below depend on it.
        ButterKnife.inject(this);
        uri = getIntent().getStringExtra("uri");
        title = getIntent().getStringExtra("title");
        time = getIntent().getIntExtra("time", 0);
        mStartTimeMode = time > 0;
        // Needs player, which is only set once inject has run.
        initListener();
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Start-time mode repeats the steps of toBig and also calls setIsFirst(false) on the
        // player.
        if (time > 0) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFull(true);
            player.setBigSmall(true);
            llBottom.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
            rlTopcontainer.setVisibility(View.GONE);
            isProtrait = false;
            player.setIsFirst(false);
        }
        tvTitle.setText(title);
        player.loadAndPlay(this, Uri.parse(uri), time);
        player.setVideoName(title);
        player.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {

            }


            @Override
            public void onSwitchPageType() {

            }

            @Override
            public void onPlayFinish() {

            }

            // A playback error closes the screen.
            @Override
            public void onError() {
                finish();
            }


        });
        player.setExpandAndScaleCallback(new MediaController.MediaControlImpl() {
            @Override
            public void onPageTurn() {

            }

            // Enters full screen, forces landscape and hides the three bars; isProtrait = false
            // makes Back return to portrait later.
            @Override
            public void toBig() {
                isFull(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                player.setBigSmall(true);
                llBottom.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);
                rlTopcontainer.setVisibility(View.GONE);
                isProtrait = false;
            }

            @Override
            public void toSmall() {
                // In start-time mode there is no portrait state to go back to, so the position is
                // handed back through the static field and the activity closes.
                if (mStartTimeMode) {

                    TabDetailActivity.mPlayTime = player.getCurrntTime();
                    finish();
                } else {

                    // Undoes toBig step by step; onKeyDown repeats these same steps, so both
                    // places must change together.
                    isFull(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setBigSmall(false);

                    llBottom.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    rlTopcontainer.setVisibility(View.VISIBLE);
                    isProtrait = true;

                }


            }

            @Override
            public void onProgressTurn(MediaController.ProgressState state, int progress) {
                // START and STOP map to seekBarStart and seekBarStop; any other state sends the
                // progress value to seekBarMove.
                if (state.equals(MediaController.ProgressState.START)) {
                    player.seekBarStart();
                } else if (state.equals(MediaController.ProgressState.STOP)) {
                    player.seekBarStop();
                } else {
                    player.seekBarMove(progress);
                }
            }

            //播放暂停按钮的回调接口
            @Override
            public void onPlayTurn() {
                // Only pauses; when the player is not playing this callback does nothing.
                if (player.isPlaying()) {

                    player.pausePlay(true);
                }
            }
        });


    }

    //监听 手势方法
    public void initListener() {
        // The listener returns true for every event, so the player's own onTouchEvent never
        // receives these touches.
        player.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下事件
                    case MotionEvent.ACTION_DOWN:
                        // Each new press clears the last offset and records when and where the
                        // drag starts.
                        touchDownTime = System.currentTimeMillis();
                        distance = 0;

                        startPostion = event.getX();
                        player.seekBarStart();

                        ProgressNotice.setVisibility(View.GONE);

                        break;
                    //松开事件
                    case MotionEvent.ACTION_UP:
                        // This local time is the press length in milliseconds and hides the field
                        // of the same name.
                        long time = System.currentTimeMillis() - touchDownTime;
                        ProgressNotice.setVisibility(View.GONE);


                        // Presses of 400 ms or less apply no seek, so a short tap does not move
                        // the position.
                        if (time > 400) {
                            ProgressNotice.setVisibility(View.GONE);
                            player.addVideoPosition(distance);
                            player.seekBarStop();
                        }


                        break;
                    //移动事件
                    case MotionEvent.ACTION_MOVE:
                        ProgressNotice.setVisibility(View.VISIBLE);
                        // Example: a drag from x = 100 to x = 250 gives 150 px / 60 = 2, shown as
                        // 前进2秒; a drag back by 150 px gives -2, shown as 后退2秒. Moves under 60 px
                        // truncate to 0, which takes the else branch.
                        distance = (int) (event.getX() - startPostion);
                        distance /= 60;

                        if (distance > 0)
                            ProgressNotice.setText("前进" + distance + "秒");

                        else
                            ProgressNotice.setText("后退" + -distance + "秒");
                        break;
                }
                return true;


            }

        });
    }


    /***
     * 是否全屏
     *
     * @param isFull   true  全屏模式 ，   false  窗口模式
     */
    private void isFull( boolean isFull){
        // Full mode sets FLAG_FULLSCREEN through the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS; window mode clears both flags the same way.
        if (isFull) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; //全屏
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); //非全屏
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // After any pause, time holds the saved position, so playback that did not start from a
        // time also seeks back here once its saved position is positive.
        if (time > 0) {

            player.seekToPlay(time);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录当前播放的位置
        player.pausePlay(false);
        // Saves the position for onResume. The start-time mode used by toSmall and onKeyDown is
        // kept separately in mStartTimeMode.
        time = player.getCurrntTime();
    }

    /**
     * Back in start-time mode hands the position back and closes. Otherwise, from landscape it
     * restores portrait and consumes the key; from portrait it closes. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听物理 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mStartTimeMode) {

                TabDetailActivity.mPlayTime = player.getCurrntTime();
                finish();
            } else {

                if (!isProtrait) {
                    isFull(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setBigSmall(false);
                    llBottom.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    rlTopcontainer.setVisibility(View.VISIBLE);

                    isProtrait = true;

                    return true;
                } else {

                    finish();
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }
}
