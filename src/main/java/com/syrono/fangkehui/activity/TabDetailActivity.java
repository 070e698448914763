/*
 * Runs DetailActivity in multi-detail mode and keeps a shared video player's position across pause
 * and resume. onPause pauses the player held in the static supperVideoView and saves its current
 * time into mPlayTime. onResume seeks back to that time. Both do nothing while no player is set.
 */
package com.syrono.fangkehui.activity;

import com.syrono.fangkehui.controlview.SupperVideoView;
import com.syrono.fangkehui.entity.ActionEntity;

/**
 * 带 tab 的详情页（action tabDetail）：与 DetailActivity 同样的 extras、请求和界面，
 * tab 项由 DetailView 绘制。下面的静态字段是多详情（isMulDetail）模式下视频的状态，
 * 由 DetailView、InitNavigation、SupperVideoView 和 VideoViewActivity 读写。
 */
public class TabDetailActivity extends DetailActivity {

    public static ActionEntity actionVideo;
    public static SupperVideoView supperVideoView;
    public static int mPlayTime = 0;//播放的时间

    @Override
    protected boolean isMulDetail() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (supperVideoView != null) {
            supperVideoView.seekToPlay(mPlayTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (supperVideoView != null) {
            supperVideoView.onPause();
            mPlayTime = supperVideoView.getCurrntTime();
        }
    }
}
