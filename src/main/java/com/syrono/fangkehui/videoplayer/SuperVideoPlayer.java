/*
 * Stacks a VideoView, a title strip, a MediaController bar and an error overlay, all built in
 * code, in one RelativeLayout. Bar actions come here first: this class updates visibility and play
 * state, then hands them to an optional outer MediaControlImpl, while completion and errors go to
 * an optional VideoPlayCallbackImpl. One Handler runs two runnables, a progress refresh every 500
 * ms and the hide timer, both restarted by showController and removed on detach. A seek is staged
 * in seekTarget by seekBarStart, seekBarMove or addVideoPosition and applied only by seekBarStop.
 */
package com.syrono.fangkehui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.syrono.fangkehui.util.DisplayUtil;

/**
 * 视频播放器：VideoView 加标题和播放控制条（MediaController）。控制条在加载、触摸、拖动时显示，
 * 4 秒无操作后隐藏。时间单位均为毫秒。
 */
public class SuperVideoPlayer extends RelativeLayout {

    /**
     * onPlayFinish is called when playback completes, and onError on a playback error in place of
     * the built-in error overlay.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onError();
    }

    private static final int HIDE_DELAY = 4000;

    /** 播放出错时的提示层，默认隐藏 */
    public FrameLayout fl_error;
    private VideoView videoView;
    private MediaController controller;
    private TextView tvTitle;
    private VideoPlayCallbackImpl videoPlayCallback;
    /**
     * When null, the play button pauses locally; the other bar actions are only forwarded through
     * it.
     */
    private MediaController.MediaControlImpl mediaControl;
    /** Position chosen by a drag or gesture, applied by seekBarStop; -1 = none. */
    private int seekTarget = -1;
    /**
     * Lets the first loadAndPlay show the bar once; later loads leave it as it is.
     */
    private boolean isFirst = true;
    /** Activity whose screen is kept on while playing; null = none. */
    private Activity screenOnActivity;
    /**
     * Created on the thread that builds the view, so both runnables run there and may touch the
     * views.
     */
    private final Handler handler = new Handler();
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // Duration is read on every tick; before the video is prepared VideoView reports -1,
            // which shows "00:00" and an empty bar.
            controller.setProgress(getCurrntTime(), videoView.getDuration());
            // Reschedules itself until hideController, showController or detach removes it.
            handler.postDelayed(this, 500);
        }
    };
    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(updateProgress);
            controller.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        }
    };

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        tvTitle.setBackgroundColor(Color.parseColor("#99000000"));
        int pad = DisplayUtil.dip2px(context, 8);
        tvTitle.setPadding(pad, pad, pad, pad);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(tvTitle, titleParams);

        controller = new MediaController(context);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 40));
        controlParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, controlParams);
        controller.setMediaControl(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                // The outer callback only pauses; resuming a paused video is done here.
                boolean wasPlaying = isPlaying();
                // wasPlaying was read before this call, so a pause made here or by the outer
                // control doesn't make the next step restart playback.
                if (mediaControl != null) {
                    mediaControl.onPlayTurn();
                } else if (wasPlaying) {
                    pausePlay(true);
                }
                if (!wasPlaying) {
                    goOnPlay();
                }
                // Each tap keeps the bar up and restarts the 4 s hide timer.
                showController();
            }

            @Override
            public void onPageTurn() {
                if (mediaControl != null) mediaControl.onPageTurn();
            }

            @Override
            public void onProgressTurn(MediaController.ProgressState state, int progress) {
                showController();
                // Nothing is seeked here; a drag moves playback only if the outer control calls
                // seekBarStart, seekBarMove and seekBarStop.
                if (mediaControl != null) mediaControl.onProgressTurn(state, progress);
            }

            @Override
            public void toBig() {
                if (mediaControl != null) mediaControl.toBig();
            }

            @Override
            public void toSmall() {
                if (mediaControl != null) mediaControl.toSmall();
            }
        });

        // Added last, the overlay draws above the video and both bars when it is visible.
        fl_error = new FrameLayout(context);
        fl_error.setBackgroundColor(Color.BLACK);
        TextView tvError = new TextView(context);
        tvError.setTextColor(Color.WHITE);
        tvError.setText("视频播放失败，点击重试");
        fl_error.addView(tvError, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fl_error.setVisibility(GONE);
        addView(fl_error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlayState(false);
                showController();
                // Completion leaves the bar shown with the play icon and lets the screen turn off
                // again.
                setScreenOn(false);
                if (videoPlayCallback != null) videoPlayCallback.onPlayFinish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                controller.setPlayState(false);
                setScreenOn(false);
                // A callback replaces the overlay; without one the overlay is shown.
                if (videoPlayCallback != null) {
                    videoPlayCallback.onError();
                } else {
                    fl_error.setVisibility(VISIBLE);
                }
                // Returning true marks the error handled, so VideoView shows no dialog of its own
                // and the completion listener is not called.
                return true;
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    /** Receives play/pause, full-screen and progress-bar actions of the control bar. */
    public void setExpandAndScaleCallback(MediaController.MediaControlImpl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setVideoName(String name) {
        tvTitle.setText(name);
    }

    /** false: the control bar stays hidden when the next video starts. */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /** Plays uri from seekTime (ms). */
    public void loadAndPlay(Uri uri, int seekTime) {
        fl_error.setVisibility(GONE);
        videoView.setVideoURI(uri);
        // VideoView holds the seek until the video is prepared; 0 or less skips it and plays from
        // the start.
        if (seekTime > 0) {
            videoView.seekTo(seekTime);
        }
        goOnPlay();
        // Only the first load after construction or setIsFirst(true) shows the bar.
        if (isFirst) {
            isFirst = false;
            showController();
        }
    }

    /** Same, keeping the activity's screen on while it plays. */
    public void loadAndPlay(Activity activity, Uri uri, int seekTime) {
        // Stored before setScreenOn, which does nothing while no activity is set; it stays stored
        // for later pauses, completion and errors.
        screenOnActivity = activity;
        setScreenOn(true);
        loadAndPlay(uri, seekTime);
    }

    public int getCurrntTime() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void goOnPlay() {
        videoView.start();
        setScreenOn(true);
        controller.setPlayState(true);
    }

    public void pausePlay(boolean isShowController) {
        videoView.pause();
        setScreenOn(false);
        controller.setPlayState(false);
        if (isShowController) {
            showController();
        }
    }

    public void seekToPlay(int time) {
        // Resumes even when paused, and leaves any staged seekTarget untouched.
        videoView.seekTo(time);
        goOnPlay();
    }

    /** true: full screen; switches the control bar's full-screen button. */
    public void setBigSmall(boolean isBig) {
        controller.setPageType(isBig);
    }

    /** A drag or touch begins: shows the bar and starts from the current position. */
    public void seekBarStart() {
        showController();
        // Starting from the current position means a release without a move seeks to where
        // playback already was, and addVideoPosition adds to it.
        seekTarget = getCurrntTime();
    }

    /** Progress bar dragged to progress (0..1000 of the duration). */
    public void seekBarMove(int progress) {
        int duration = Math.max(0, videoView.getDuration());
        // Converts steps to ms with a long product: 250 of 1000 steps on a 200000 ms video gives
        // 50000. An unknown (negative) duration counts as 0, so the target becomes 0.
        seekTarget = (int) ((long) duration * progress / MediaController.MAX_PROGRESS);
        // The time text shows the target at once; the bar itself follows only when it isn't being
        // dragged.
        controller.setProgress(seekTarget, duration);
    }

    /** Moves the chosen position by seconds (negative = back), within the video. */
    public void addVideoPosition(int seconds) {
        // E.g. no staged target and current 10000 ms with seconds -15 gives -5000, clamped to 0; a
        // target of 50000 with +10 gives 60000, capped at the duration when known.
        int base = seekTarget >= 0 ? seekTarget : getCurrntTime();
        int target = Math.max(0, base + seconds * 1000);
        int duration = videoView.getDuration();
        seekTarget = duration > 0 ? Math.min(target, duration) : target;
    }

    /** The drag or gesture ends: plays from the chosen position. */
    public void seekBarStop() {
        if (seekTarget >= 0) {
            videoView.seekTo(seekTarget);
            // Reset to -1 so another stop without a new start doesn't seek again.
            seekTarget = -1;
        }
        showController();
    }

    private void showController() {
        controller.setVisibility(VISIBLE);
        tvTitle.setVisibility(VISIBLE);
        // Both are removed before posting, so repeated calls keep one refresh loop and one pending
        // hide; the refresh runs at once, then every 500 ms.
        handler.removeCallbacks(hideController);
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
        handler.postDelayed(hideController, HIDE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise the self-rescheduling refresh would keep firing on a view no longer in a
        // window; the keep-screen-on flag is cleared too.
        handler.removeCallbacks(updateProgress);
        handler.removeCallbacks(hideController);
        setScreenOn(false);
        super.onDetachedFromWindow();
    }

    private void setScreenOn(boolean on) {
        if (screenOnActivity == null) return;
        if (on) {
            screenOnActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            screenOnActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
