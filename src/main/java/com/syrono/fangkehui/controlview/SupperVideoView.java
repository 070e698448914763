/*
 * Wraps a SuperVideoPlayer inflated from a layout: it loads the stored url at a given position and
 * wires the player's callbacks. Expand and shrink requests work in one of two ways. In
 * single-detail mode they switch this activity between fullscreen landscape and portrait, and
 * DetailView hides or restores the surrounding views. In multi-detail mode, expanding instead
 * launches VideoViewActivity with the current time, uri and title. On a playback error, tapping
 * the error overlay reloads from the current position and also requests a server endpoint, opening
 * the returned url with an ACTION_VIEW intent. Held-down horizontal drags on the player become a
 * seek offset.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.TabDetailActivity;
import com.syrono.fangkehui.activity.VideoViewActivity;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.videoplayer.MediaController;
import com.syrono.fangkehui.videoplayer.SuperVideoPlayer;
import com.syrono.fangkehui.view.DetailView;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain 文件详细播放界面加载类
 */
public class SupperVideoView {
    private Activity activity;
    public SuperVideoPlayer player;
    private RelativeLayout rlTopcontainer;
    private String url;
    private String title;
    private boolean isMulDetail;
    private List<DetailDataEntity> entity;
    private LinearLayout llBottombar;
    private LinearLayout llToolbar;

    /**
     * Only stores references; player stays null until initVideoView runs, so every delegating
     * method below depends on that call happening first.
     */
    public SupperVideoView(Activity activity, RelativeLayout rlTopcontainer, String url, String title, boolean isMulDetail, List<DetailDataEntity> entity, LinearLayout llBottombar, LinearLayout llToolbar) {
        this.activity = activity;
        this.url = url;
        this.rlTopcontainer = rlTopcontainer;
        this.title = title;
        this.isMulDetail = isMulDetail;
        this.entity = entity;
        this.llBottombar = llBottombar;
        this.llToolbar = llToolbar;
    }

    /**
     * @explain 返回当前播放时间
     * @return 当前播放时间
     */
    public int getCurrntTime(){
        // Delegates to the player; this is also how the error retry and the multi-detail expand
        // read the resume position.
        return player.getCurrntTime();
    }

    /**
     * @explain 继续播放
     */
    public void goOnPlay(){
        player.goOnPlay();
    }

    /**
     * @explain 暂停播放
     */
    public void onPause(){
        player.pausePlay(false);
    }

    /**
     * @explain 拖动seekBar播放
     * @param currentTime 播放时间
     */
    public void seekToPlay(int currentTime){
        player.seekToPlay(currentTime);
    }

    /**
     * @explain 定时播放
     * @param currentTime 播放时间
     */
    public void startTimePlay(int currentTime){
        // Parses url again on every call, so each call restarts loading from the given position
        // rather than resuming the existing stream.
        player.loadAndPlay(Uri.parse(url), currentTime);
    }

    /**
     * @explain 初始化播放视图
     * @param currentTime 播放时间
     * @return 播放视图
     */
    public View initVideoView(int currentTime){
        // Inflated with no parent, so the caller must attach the returned view to its own
        // container.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_suppervideo, null);
        player = (SuperVideoPlayer) view.findViewById(R.id.player);
        player.setVideoName(title);

        startTimePlay(currentTime);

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

            @Override
            public void onError() {
                player.fl_error.setVisibility(View.VISIBLE);
                player.fl_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The base address and token are read fresh on each tap, so changes stored
                        // after setup are picked up.
                        String baseuri = activity.getSharedPreferences("token", activity.MODE_PRIVATE).getString("baseuri", "");
                        UrlManager url_Manager = new UrlManager(activity);
                        String serverUrl = baseuri + "/data/videoUrl?" + url_Manager.getToken();
                        // The video uri is encoded so that its own '?', '&' and '=' characters
                        // stay inside the videouri value instead of splitting the query.
                        serverUrl += "&videouri=" + Uri.encode(url);
                        player.fl_error.setVisibility(View.GONE);
                        // getCurrntTime is read before reloading, so playback resumes near where
                        // it failed rather than from the start.
                        player.loadAndPlay(Uri.parse(url),getCurrntTime());
                        // Runs alongside the local reload; if it succeeds, the url the server
                        // returns is opened in an external app.
                        sendUrl(baseuri, serverUrl, url_Manager.getToken());
                    }
                });
            }
        });


        //内部的播放控制发生变化时候会执行该接口实现
        player.setExpandAndScaleCallback(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                // This callback only pauses and has no resume branch.
                if (player.isPlaying()) {
                    player.pausePlay(false);
                }
            }

            @Override
            public void onPageTurn() {
            }

            @Override
            public void toSmall() {
                // In multi-detail mode shrinking is a no-op, because expanding there opened a
                // separate activity instead of resizing this one.
                if(!isMulDetail){
                    isFull(false);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setBigSmall(false);
                    rlTopcontainer.setVisibility(View.VISIBLE);
                    //视图回到原先大小
                    DetailView detailView = new DetailView();
                    detailView.setOtherViewVisible(activity,isMulDetail,entity,rlTopcontainer,llBottombar,llToolbar);
                    // A static flag, so every DetailActivity reader sees the orientation last set
                    // by any instance.
                    DetailActivity.isProtrait = true;
                }
            }

            @Override
            public void toBig() {
                if(!isMulDetail){
                    isFull(true);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    player.setBigSmall(true);
                    rlTopcontainer.setVisibility(View.GONE);
                    //按适配器格式隐藏视图
                    DetailView detailView = new DetailView();
                    detailView.setOtherViewGone(activity,isMulDetail,entity,rlTopcontainer,llBottombar,llToolbar);
                    DetailActivity.isProtrait = false;
                }else{
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    //取得视频当前播放到的时间
                    int currentTime = TabDetailActivity.supperVideoView.getCurrntTime();
                    intent.putExtra("time",currentTime);
                    // The uri and title come from DetailView's static fields, not this instance's
                    // url and title.
                    intent.putExtra("uri",DetailView.videoUri);
                    intent.putExtra("title",DetailView.videoTitle);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onProgressTurn(MediaController.ProgressState state, int pos) {
                // START and STOP bracket a drag; every other state is treated as a move to pos.
                if(state.equals(MediaController.ProgressState.START)){
                    player.seekBarStart();
                }else if(state.equals(MediaController.ProgressState.STOP)){
                    player.seekBarStop();
                }else{
                    player.seekBarMove(pos);
                }
            }
        });


        player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each touch records its start time and x so ACTION_UP can measure both
                        // the hold duration and the drag length.
                        touchDownTime = System.currentTimeMillis();
                        startPostion = event.getX();
                        distance = 0;
                        player.seekBarStart();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        distance = (int) (event.getX() - startPostion);
                        // Integer division by 60 turns pixels into an offset that truncates toward
                        // zero: a 150 px drag right gives 2, a 150 px drag left gives -2, and
                        // anything under 60 px gives 0.
                        distance = distance / 60;
                        break;
                    case MotionEvent.ACTION_UP:
                        long t = System.currentTimeMillis() - touchDownTime;
                        // Only touches held longer than 400 ms apply the offset; quicker taps
                        // apply no offset.
                        if (t > 400) {
                            player.addVideoPosition(distance);
                            player.seekBarStop();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true marks every touch as consumed by this listener, so the player's
                // own onTouchEvent does not receive it.
                return true;
            }
        });

        return view;
    }

    /**
     * These three fields carry state between the down, move and up events of one gesture.
     */
    long touchDownTime = 0;
    private int distance;
    private float startPostion=0f;

    /**
     * Performs the same steps as the controller's toSmall callback so code outside the player can
     * leave fullscreen; it does nothing in multi-detail mode.
     */
    public void toSmall(){
        if(!isMulDetail){
            isFull(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.setBigSmall(false);
            rlTopcontainer.setVisibility(View.VISIBLE);
            //视图回到原先大小
            new DetailView().setOtherViewVisible(activity,isMulDetail,entity,rlTopcontainer,llBottombar,llToolbar);
            DetailActivity.isProtrait = true;
        }
    }

    /**
     * 全屏切换
     * @param flag
     */
    public void isFull(boolean flag){
        // true enters fullscreen and false leaves it; the flags are changed on the window's
        // existing attributes.
        if(flag){  //切换到全屏
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // OR sets only the fullscreen bit, and AND with its complement clears only that bit,
            // leaving other window flags intact.
            lp.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations; it is
            // cleared again when leaving fullscreen.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }else{  //切换到非全屏
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(lp);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * @explain 发送请求路径
     * @param baseuri 基地址
     * @param serverUrl 请求路径
     * @param gettoken 当前登入token
     */
    private void sendUrl(String baseuri,String serverUrl,String gettoken){
        OkhttpFactory.getInstance().start(NetworkFactory.GET,serverUrl,null, new SuccessfulCallback() {
            @Override
            public void success(String jsonEntity) {
                // A null body is ignored without showing an error.
                if(jsonEntity == null) return;
                try {
                    JSONObject object = new JSONObject(jsonEntity);
                    // optInt yields 0 when "code" is absent, so a response with no code takes the
                    // same path as code 0.
                    int code = object.optInt("code");
                    if(code == 0){
                        JSONObject data = object.optJSONObject("data");
                        if(IsNullOrEmpty.isEmpty(data.toString())) return;
                        String url = data.optString("url");
                        if(IsNullOrEmpty.isEmpty(url)) return;
                        String final_url = baseuri + url + "&" + gettoken;
                        Uri uri = Uri.parse(final_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and nothing is opened.
                    e.printStackTrace();
                }

            }

            @Override
            public void success(InputStream ins, long totleLength) {

            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                // Network failures are shown to the user in a dialog built from the failure
                // message.
                NetTool.showExceptionDialog(activity,message);
            }
        });
    }

    /**
     * 优先用UC浏览器打开链接，未安装时交给系统处理
     * @param url 打开路径
     */
    private void showUCBrowser(String url){
        // If the named package is installed, the intent targets a specific activity in it;
        // otherwise any app that handles ACTION_VIEW for the uri is chosen by the system.
        if(isPkgInstalled("com.UCMobile")){
            Intent intent = new Intent();
            intent.setClassName("com.UCMobile","com.UCMobile.main.UCMobile");
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }else{
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            activity.startActivity(intent);
        }
    }

    /**
     * 判断应用包是否已安装
     */
    private boolean isPkgInstalled(String pkgName){
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // packageInfo null and makes the method return false.
            packageInfo = activity.getPackageManager().getPackageInfo(pkgName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo == null){
            return false;
        }else{
            return true;
        }
    }
}
