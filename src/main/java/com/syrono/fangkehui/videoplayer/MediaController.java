/*
 * Builds a horizontal control bar in code (play button, time text, a seek bar stretched over the
 * free width and a full-screen toggle) and forwards taps and drags to the one MediaControlImpl set
 * by the owning player. The owner pushes state back through setPlayState, setPageType and
 * setProgress, and the tracking flag keeps those pushes from moving the bar during a drag. Seek
 * bar progress is counted in steps of MAX_PROGRESS, not in milliseconds.
 */
package com.syrono.fangkehui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrono.fangkehui.util.DisplayUtil;

import java.util.Locale;

/**
 * 播放控制条：播放/暂停、时间、进度条、全屏切换；操作经 MediaControlImpl 回调。
 */
public class MediaController extends LinearLayout {

    /** Progress bar steps from start to end of the video. */
    static final int MAX_PROGRESS = 1000;

    /**
     * START when a drag begins, DOING for each user move, STOP on release; each comes with the
     * bar's progress.
     */
    public enum ProgressState {
        START, DOING, STOP
    }

    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(ProgressState state, int progress);

        void toBig();

        void toSmall();
    }

    private ImageView ivPlay;
    private TextView tvTime;
    private SeekBar seekBar;
    private TextView tvExpand;
    private MediaControlImpl mediaControl;
    /**
     * Mirrors the last setPageType and picks whether the toggle calls toSmall or toBig.
     */
    private boolean isBig;
    /**
     * True from the start to the end of a drag on the seek bar.
     */
    private boolean tracking;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#99000000"));
        int pad = DisplayUtil.dip2px(context, 8);
        setPadding(pad, 0, pad, 0);
        ivPlay = new ImageView(context);
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(ivPlay);
        tvTime = new TextView(context);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setTextSize(12);
        tvTime.setText("00:00/00:00");
        addView(tvTime);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_PROGRESS);
        // Width 0 with weight 1 lets the seek bar take whatever width the other views leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvExpand = new TextView(context);
        tvExpand.setTextColor(Color.WHITE);
        tvExpand.setPadding(pad, pad, 0, pad);
        addView(tvExpand);
        // Starts in the small state, so the toggle first reads "全屏".
        setPageType(false);

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) mediaControl.onPlayTurn();
            }
        });
        tvExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl == null) return;
                // isBig is not changed here; the owner must call setPageType for the label and the
                // next toggle to flip.
                mediaControl.onPageTurn();
                if (isBig) {
                    mediaControl.toSmall();
                } else {
                    mediaControl.toBig();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves are forwarded, so progress set through setProgress is not echoed
                // back.
                if (fromUser && mediaControl != null) mediaControl.onProgressTurn(ProgressState.DOING, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                if (mediaControl != null) mediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (mediaControl != null) mediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
            }
        });
    }

    void setMediaControl(MediaControlImpl mediaControl) {
        this.mediaControl = mediaControl;
    }

    void setPlayState(boolean playing) {
        ivPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** isBig: full screen, so the button offers to leave it. */
    void setPageType(boolean isBig) {
        this.isBig = isBig;
        tvExpand.setText(isBig ? "退出全屏" : "全屏");
    }

    /** Position and duration in ms; the bar is left alone while the user drags it. */
    void setProgress(int position, int duration) {
        tvTime.setText(formatTime(position) + "/" + formatTime(duration));
        if (!tracking) {
            // The long product avoids the int overflow that position * 1000 would hit past about
            // 2,147,483 ms; e.g. 30000 of 120000 ms gives 250. A duration of 0 or less leaves the
            // bar at 0.
            seekBar.setProgress(duration > 0 ? (int) ((long) position * MAX_PROGRESS / duration) : 0);
        }
    }

    /** ms to "mm:ss", e.g. 125000 gives "02:05"; negative counts as 0. */
    static String formatTime(int ms) {
        // Minutes are not capped at 59: 3723000 ms gives "62:03".
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
