/*
 * Lets the user record a video or pick one from the gallery, shows its thumbnail and name, and
 * uploads it in two network steps. A selection result stores the file path and the duration in
 * seconds in fields, and it enables the upload button. Pressing the button first posts the
 * caller's postMap plus the file details to the baseUri extra. The upload address and form
 * parameters that come back are then used to send the file itself. After a successful upload the
 * activity writes back_index and a refresh flag into Global, so the screen that is returned to can
 * use them.
 */
package com.syrono.fangkehui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.FileUploadUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.PictureUtils;
import com.syrono.fangkehui.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传视频的界面
 */
public class UploadVideoActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "UploadVideoActivity";
    @InjectView(R.id.ll_video)
    LinearLayout llVideo;
    @InjectView(R.id.bt_startupload)
    Button btStartupload;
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
    @InjectView(R.id.iv_camera)
    ImageView ivCamera;//录像
    @InjectView(R.id.iv_album)
    ImageView ivAlbum;//相册
    @InjectView(R.id.iv_image)
    ImageView ivImage;//缩略图
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;//删除
    @InjectView(R.id.tv_video_name)
    TextView tvVideoName;//视频名字
    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;//进度条
    /**
     * Extra form values passed in by the caller. They are copied into the first request, before
     * the file fields are added.
     */
    Map<String, String> postMap;
    private String firstUrl;//第一次的上传地址
    private ActionEntity actionEntity;
    /**
     * The index handed back through Global after a successful upload, as rewritten in init.
     */
    public int back_index;//返回的index
    private Bitmap bitmap = null;
    /**
     * Absolute path of the chosen video. It is set in onActivityResult and read when the upload
     * button is pressed.
     */
    private String path = null;
    /**
     * Duration in whole seconds, truncated from milliseconds. It is 0 when no duration could be
     * read.
     */
    private int video_time;//视频的时长
    private static final int VIDEO_RECORD = 0;  //启动录像时的标志
    private static final int VIDEO_PICK = 1;  //在相册选择时的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        // Binds the views only after the layout is set. init runs after this because it uses those
        // views straight away.
        ButterKnife.inject(this);
        initTitleBar(getResources().getString(R.string.upload_video));
        initSharePrefrence();
        init();
    }

    /**
     * Wires the click handlers and puts the screen into its empty state. The preview is hidden and
     * the upload button is grey and not clickable until a video is chosen. It also reads the
     * launch extras. The "action" extra must be present, since getBack_index is called on it
     * directly.
     */
    private void init() {
        ivCamera.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btStartupload.setOnClickListener(this);
        llVideo.setVisibility(View.GONE);
        ivDelete.setVisibility(View.VISIBLE);
        btStartupload.setBackgroundColor(getResources().getColor(R.color.font_text2));
        btStartupload.setClickable(false);
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        back_index = actionEntity.getBack_index();
        if (!IsNullOrEmpty.isEmpty(back_index + "")) {
            if (actionEntity.getBack_index() != 0) {
                String indexs = actionEntity.getBack_index() + "";
                // Drops the first digit of a multi-digit index. For example, 15 becomes "15", then
                // "5", then 5. A single digit such as 7 stays 7, and 0 is left unchanged.
                if (!indexs.equals("0") && indexs.length() > 1) {
                    indexs = indexs.substring(1);
                    back_index = Integer.parseInt(indexs);
                }
            }
        }
        firstUrl = getIntent().getStringExtra("baseUri");
        postMap = (Map<String, String>) getIntent().getSerializableExtra("postMap");
    }

    @Override
    public void onClick(View v) {
        // Request codes 2 and 3 here match the cases in onRequestPermissionsResult, which starts
        // the same capture or pick once permission is granted.
        switch (v.getId()) {
            case R.id.iv_camera:
                // Only the camera permission is checked, although the storage permissions are
                // requested together with it.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    Intent mIntent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(mIntent1, VIDEO_RECORD);
                }
                break;
            case R.id.iv_album:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                } else {
                    // On API 24 and above the picker is asked for any video MIME type. Below that,
                    // it is pointed at the external video collection.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("video/*");
                        startActivityForResult(intent, VIDEO_PICK);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, VIDEO_PICK);
                    }

                }
                break;
            case R.id.iv_delete:
                // Hides the preview and disables the button again. path keeps its old value, but
                // it cannot be uploaded until a new result enables the button.
                llVideo.setVisibility(View.GONE);
                btStartupload.setBackgroundColor(getResources().getColor(R.color.font_text2));
                btStartupload.setClickable(false);
                break;
            case R.id.bt_startupload:
                // The button is disabled before the request starts so that a second tap cannot
                // start a parallel upload. The fail callbacks make it clickable again.
                btStartupload.setClickable(false);
                startUploadVideo(path);//根据得到的路径上传视频
                break;
        }
    }

    /**
     * 开始上传视频,上传视频的关键步骤就在于获取到上传地址
     */
    public synchronized void startUploadVideo(final String filepath) {
        // The File object is created from the same path that is then checked for emptiness. The
        // network work runs on a new thread so that the click handler returns at once.
        final File file = new File(filepath);
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!IsNullOrEmpty.isEmpty(filepath)) {
                    getUploadUrl(firstUrl, filepath, file);
                } else
                    NetTool.showExceptionDialog(UploadVideoActivity.this, "找不到视频路径");
            }
        }.start();

    }


    /**
     * 得到上传路径,然后拿着这些路径上传视频
     */
    private void getUploadUrl(String baseUrl, final String fileName, final File file) {

        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successCallback = new SuccessfulCallback() {
            @Override
            public void success(String data) {
                if (IsNullOrEmpty.isEmpty(data))
                    return;
                checkVersion(data);
                String uri = null;
                Map<String, Object> paramsObject = new HashMap<>();
                // Expects {"data":{"uri":...,"param":{...}}}, and each param value is copied as a
                // string. If the reply is "{}" or cannot be read in full, no upload is made.
                if (!IsNullOrEmpty.isEmpty(data) && !data.equals("{}")) {
                    JSONObject jsonObject, jsonObject_data, jsonObject_param;
                    try {
                        jsonObject = new JSONObject(data);
                        jsonObject_data = jsonObject.getJSONObject("data");//得到数据包
                        uri = jsonObject_data.optString("uri");//上传的路径
                        jsonObject_param = jsonObject_data.getJSONObject("param");
                        Iterator it = jsonObject_param.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            paramsObject.put(key, jsonObject_param.getString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
                // A missing "uri" key gives an empty string from optString, not null, so only the
                // "{}" reply and JSON errors reach this branch.
                if (uri == null) {
                    btStartupload.setClickable(true);
                    NetTool.showExceptionDialog(UploadVideoActivity.this, data);
                    return;
                }
                // Once the upload address is known, the delete button is hidden so that the
                // selection cannot be cleared while the file is being sent.
                ivDelete.setVisibility(View.GONE);//第一次上传时隐藏删除按钮
                uploadVideo(uri, paramsObject, file);
            }

            @Override
            public void success(InputStream is, long fileSize) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String val) {
                btStartupload.setClickable(true);
                NetTool.showExceptionDialog(UploadVideoActivity.this, val);
            }
        };
        // If the size cannot be read, the request still goes out with file_size "0".
        long file_size = 0;
        try {
            file_size = FileUploadUtil.getFileSizes(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        for (String key : postMap.keySet()) {//首先将第一次上传的数据传过去
            params.put(key, postMap.get(key));
        }
        // token is not declared in this class and comes from the base class.
        params.put("token", token);
        params.put("file_name", fileName);
        params.put("file_size", file_size + "");
        params.put("file_time", video_time + "");
        networkFactory.start(NetworkFactory.POST, baseUrl, params, successCallback, failCallback);

    }

    /**
     * 上传视频
     */
    private void uploadVideo(String url, Map<String, Object> params, File file) {
        OkhttpFactory.getInstance().post_file(this, progressBar, tvVideoName, url, params, file, new SuccessfulCallback() {
            @Override
            public void success(String data) throws JSONException {
                if (IsNullOrEmpty.isEmpty(data))
                    return;
                Log.d("结果:", data);
                // When DealCode accepts the reply, the button is greyed and the delete button is
                // hidden whatever the code is. The code value then decides between success and
                // showing the error.
                if (CodeException.DealCode(UploadVideoActivity.this, data)) {
                    btStartupload.setBackgroundColor(getResources().getColor(R.color.font_text2));
                    btStartupload.setClickable(false);
                    ivDelete.setVisibility(View.GONE);
                    JSONObject jsonObject1 = new JSONObject(data);
                    // On code 0, Global.Back_Index and Back_refresh are set in every case. The
                    // activity closes itself only when the index is positive, so with an index of
                    // 0 the user stays on this screen with the button disabled.
                    if (jsonObject1.optInt("code") == 0) {
                        Global.Back_Index = back_index;
                        Global.Back_refresh = true;
                        if (Global.Back_Index > 0) {
                            finish();
                        }
                    } else {
                        NetTool.showExceptionDialog(UploadVideoActivity.this, data);
                        tvVideoName.setText("上传失败");
                        ivDelete.setVisibility(View.VISIBLE);//上传失败后显示删除按钮
                    }
                }
            }

            @Override
            public void success(InputStream is, long fileSize) {

            }
        }, new FailCallback() {
            @Override
            public void fail(String val) {
                // A transport failure only makes the button clickable again. The selected path and
                // the preview are kept for a retry.
                btStartupload.setClickable(true);
                NetTool.showExceptionDialog(UploadVideoActivity.this, val);
            }
        }, "file");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The button is enabled whenever result data is present with RESULT_OK, before requestCode
        // is checked.
        if (data != null && resultCode == RESULT_OK) {
            btStartupload.setBackgroundColor(getResources().getColor(R.color.main_color));
            btStartupload.setClickable(true);
            ivDelete.setVisibility(View.VISIBLE);
            if (resultCode == RESULT_OK && requestCode == VIDEO_RECORD) {
                // The capture result is resolved through the content resolver. The first row
                // supplies the media id, which is used for the thumbnail, the file path and the
                // duration.
                Uri uri = data.getData();
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    // Duration is stored in milliseconds and truncated to seconds. For example,
                    // 12500 becomes 12. If the column is missing, the value is 0.
                    video_time = durationIndex >= 0 ? (int) (cursor.getLong(durationIndex) / 1000) : 0;
                    //根据视频ID得到缩略图
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    ivImage.setImageBitmap(bitmap);
                    Log.d("路径：", "filepath==" + path);

                    File file = new File(path);
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        // available() is used as the file size in kilobytes, truncated, and is
                        // only logged.
                        int f_length = fis.available() / 1024;//单位为k
                        Log.d("视频大小：", f_length + "k");
                        fis.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    llVideo.setVisibility(View.VISIBLE);
                }
                // Closed outside the row check, so the cursor is released even when it has no
                // rows.
                if (cursor != null) {
                    cursor.close();
                }
            } else if (resultCode == RESULT_OK && requestCode == VIDEO_PICK) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String video_path = null;
                // Picks the path helper by API level. The helper's result replaces the value from
                // uri.getPath().
                if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                    video_path = uri.getPath();
                    video_path = PictureUtils.getPath_above19(this, uri);
                } else {//4.4以下下系统调用方法
                    video_path = PictureUtils.getFilePath_below19(this, uri);
                }
                File file = new File(video_path);
                path = file.getPath();
                Log.d("视频路径：", file.getPath());
                try {
                    FileInputStream fis = new FileInputStream(file);
                    int f_length = fis.available() / 1024;//单位为k
                    Log.d("视频大小：", f_length + "k");
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The thumbnail is taken from a frame of the file itself rather than from the
                // media store.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(file.getAbsolutePath());
                bitmap = mmr.getFrameAtTime();
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Log.d("时长：", "duration==" + duration);
                // The metadata string holds milliseconds. For example, "12500" divided by 1000
                // gives 12 seconds, and a missing value gives 0.
                video_time = duration != null ? Integer.parseInt(duration) / 1000 : 0;
                ivImage.setImageBitmap(bitmap);
                llVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据uri获取文件
     */
    public File getFileByUri(Uri uri) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)". The path is passed as a bound argument, not
                // concatenated into the text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            return new File(path);
        } else {
            Log.i(TAG, "Uri Scheme:" + uri.getScheme());
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, which is the camera permission for code 2 and
        // the write-storage permission for code 3.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(mIntent1, VIDEO_RECORD);
                } else {
                    ToastUtils.showToast("必须允许相机权限才能正常使用此功能!");
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After permission is granted, the gallery is always opened on the external
                    // video collection, whatever the API level. onClick instead chooses by SDK
                    // version.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, VIDEO_PICK);
                } else {
                    ToastUtils.showToast("必须允许存储权限才能正常使用此功能!");
                }
                break;
        }
    }
}
