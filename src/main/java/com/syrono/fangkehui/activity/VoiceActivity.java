/*
 * Plays the audio named by the "uri" intent extra through Player, with a play/pause button,
 * 5-second forward and back buttons, and a SeekBar that both shows and sets the position. onCreate
 * binds the views and the title bar, then initView starts playback at once on a background thread.
 * The button listeners read and seek player.mediaPlayer directly, converting between SeekBar units
 * and milliseconds of media time. onDestroy stops the player and drops the reference.
 */
package com.syrono.fangkehui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.Player;

public class VoiceActivity extends BaseActivity {

	private static final int PROCESSING = 1; 
	private static final int FAILURE = -1;

	@InjectView(R.id.music_progress)
	SeekBar musicProgress;
	@InjectView(R.id.back)
	Button back;
	@InjectView(R.id.btn_online_play)
	Button btnOnlinePlay;
	@InjectView(R.id.btn_forward)
	Button btnForward;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	private int play_distance = 5000; // 每次快进5秒
	private Player player;
	private boolean isplaying = false;
	private boolean hasDownload = false;  // 是否已经加载资源（默认没有加载）
	private String murl;// 播放路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		// Injection needs the layout inflated first, and initView and the listeners below rely on
		// the injected fields.
		ButterKnife.inject(this);
		initSharePrefrence();
		String titleName = getIntent().getStringExtra("title");
		initTitleBar(titleName);
		initView();
		
		//快进
		btnForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int now_position = player.mediaPlayer.getCurrentPosition();
				int total_duration = player.mediaPlayer.getDuration();
				// A duration that is not positive means nothing usable is loaded; returning here
				// also keeps the division below from dividing by zero.
				if (total_duration <= 0) {
					return;
				}
				// Clamps the seek to the end: at 58000 of a 60000 ms track it seeks to 60000
				// rather than 63000.
				if ((now_position + play_distance) > total_duration) {
					player.mediaPlayer.seekTo(total_duration);
				} else {
					player.mediaPlayer.seekTo(now_position + play_distance);
				}
				int total_progress = musicProgress.getMax();
				int now_progress = musicProgress.getProgress();
				// Integer maths with the multiply first: max 100, duration 200000 gives
				// 5000*100/200000 = 2, since 2.5 truncates. The bar moves by the full step even
				// when the seek was clamped, and setProgress caps the value at the bar's max.
				now_progress += play_distance * total_progress
						/ total_duration;
				musicProgress.setProgress(now_progress);
			}
		});
		
		//倒退
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int now_position = player.mediaPlayer.getCurrentPosition();
				int total_duration = player.mediaPlayer.getDuration();
				// At 12000 ms this seeks to 7000 and moves the bar back by the same scaled step;
				// at 3000 ms both the media and the bar go to 0.
				if ((now_position - play_distance) > 0) {
					int total_progress = musicProgress.getMax();
					int now_progress = musicProgress.getProgress();
					now_progress -= play_distance * total_progress
							/ total_duration;
					musicProgress.setProgress(now_progress);
					player.mediaPlayer.seekTo(now_position - play_distance);
				} else {
					player.mediaPlayer.seekTo(0);
					musicProgress.setProgress(0);
				}
			}
		});
	}

	private void initView() {
		murl = getIntent().getStringExtra("uri");
		OnClickListener listener = new ButtonClickListener();
		btnOnlinePlay.setOnClickListener(listener);
		// The Player is given the SeekBar itself, so the bar is shared between Player and the
		// listeners in this class.
		player = new Player(musicProgress);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Marked as loaded before the thread starts, so the first press of btnOnlinePlay pauses
		// instead of starting a second load.
		hasDownload = true;
		// playUrl runs off the main thread; isplaying and the pause icon are set immediately, not
		// when playback actually begins.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				player.playUrl(murl);
			}
		}).start();
		isplaying = true;
		btnOnlinePlay.setBackgroundResource(R.drawable.player_pause);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	/**
	 * Toggles between three states held in hasDownload and isplaying: not loaded starts a load
	 * thread, playing pauses, paused resumes. The button background shows the pause icon while
	 * playing and the play icon while paused.
	 */
	private final class ButtonClickListener implements View.OnClickListener {
		public void onClick(final View v) {
			// 如果没有在加载资源
			if (!hasDownload) {
				hasDownload = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						player.playUrl(murl);
					}
				}).start();
				isplaying = true;
				btnOnlinePlay.setBackgroundResource(R.drawable.player_pause);
			} else {
				// 如果正在播放
				if (isplaying == true) {
					player.pause();
					isplaying = false;
					btnOnlinePlay.setBackgroundResource(R.drawable.player_play);
				} else {
					// 如果暂停播放
					player.play();
					isplaying = true;
					btnOnlinePlay.setBackgroundResource(R.drawable.player_pause);
				}
			}
		}
	}

	/**
	 * Keeps the last bar position converted to milliseconds and seeks there once the user lifts
	 * their finger.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Runs for programmatic changes as well, since fromUser is not checked. Example: bar
			// 30 of max 100 on a 200000 ms track gives 30*200000/100 = 60000 ms.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);
		}
	}

}
