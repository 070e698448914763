package com.syrono.fangkehui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays an audio URL and keeps a SeekBar on its position (every second) and buffering.
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener {
    public MediaPlayer mediaPlayer;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean prepared;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    seekBar.setProgress((int) ((long) seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration));
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public Player(SeekBar seekBar) {
        this.seekBar = seekBar;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        handler.postDelayed(updateProgress, 1000);
    }

    /**
     * Loads the URL and starts it; blocks while loading, so callers run it off the main thread.
     */
    public void playUrl(String url) {
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return;
        }
        try {
            prepared = false;
            mp.reset();
            mp.setDataSource(url);
            mp.prepare();
            prepared = true;
            mp.start();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
        }
    }

    //继续播放
    public void play() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    //停止并释放
    public void stop() {
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            prepared = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
            }
        });
    }
}
