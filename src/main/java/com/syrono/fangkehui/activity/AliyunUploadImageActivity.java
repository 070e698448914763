/*
 * Lets the user collect photos from the camera or an album, give each one a type, and upload them
 * in two steps: one request asks the server for an upload address and form fields, and a second
 * posts the processed image there. Settings arrive through the launching Intent and its
 * ActionEntity, such as the watermark, width, type choices and return index. Each list row has a
 * matching slot in codes. Upload threads report back through a main-thread Handler, which rewrites
 * that row and marks its slot. Once every slot is 1, the activity flags a refresh for the caller
 * and may close.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.AliyunUploadImageAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.ResultEntity;
import com.syrono.fangkehui.entity.UploadImageEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.CameraUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.FileUploadUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunUploadImageActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "UploadImageActivity";
    // 相机
    public static final int CARMER = 201;
    // 相册
    public static final int ALBUM = 202;
    @InjectView(R.id.bt_startupload)
    Button btUpload;
    @InjectView(R.id.ll_takephoto)
    LinearLayout llTakephoto;
    @InjectView(R.id.ll_album)
    LinearLayout llAlbum;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.iv_camera)
    ImageView ivCamera;
    @InjectView(R.id.iv_album)
    ImageView ivAlbum;
    @InjectView(R.id.lv_uploadimage)
    ListView lvUploadimage;
    public String mImagePath;// 拍照后保存到本地的路径
    private AliyunUploadImageAdapter adapter;// 适配器
    private Handler handler;
    /**
     * One entry per chosen image, in list order; the index into this list is the position used by
     * codes and by every upload callback.
     */
    public List<UploadImageEntity> dataList = new ArrayList<UploadImageEntity>();
    /**
     * Extra request fields from the launching Intent, copied into every upload-address request.
     */
    Map<String, String> postMap;
    /**
     * Type choices handed to each row, built in init from the select string.
     */
    List<String> selectDatas;
    private UrlManager urlManager;
    /**
     * Index recorded in Global when all uploads succeed; init rewrites it by dropping its leading
     * character.
     */
    public int back_index;
    /**
     * Request code passed to the album screen; onActivityResult also accepts RESULT_OK under this
     * code as the camera result.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    private String watermakerUrl;
    private String waterTitle;
    private String waterLoc;
    /**
     * Watermark image loaded from watermakerUrl on watermarkThread, or null when there is none.
     */
    private Bitmap mBitmap;
    /**
     * Only set when a watermark URL exists; upload threads join it before they use mBitmap.
     */
    private Thread watermarkThread;
    /**
     * Stays 0 unless the action supplies a water_tm string.
     */
    private double water_tm = 0;
    private int image_width;
    private ActionEntity actionEntity;
    private String finalUri;
    private String firstUrl;
    /**
     * Counts successful server responses; it is only incremented in the handler.
     */
    private int uploadedSize = 0;
    private String[] uploadResults;
    /**
     * Per-position upload result: 1 once the server returned code 0, and 0 otherwise;
     * isBackRefresh sums it.
     */
    public int[] codes;
    /**
     * Type preset on each newly added row, also given to the adapter.
     */
    private String default_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickphoto);
        // Views must be bound before init, which registers click listeners on them.
        ButterKnife.inject(this);
        initSharePrefrence();
        initTitleBar(getString(R.string.uploadImage));
        init();
        // Created on the main thread in onCreate, so messages posted from any thread are handled
        // on the main thread, where views may be changed.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Shows the upload-address failure toast.
                        Toast.makeText(AliyunUploadImageActivity.this, getString(R.string.uploadurifailed), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        break;
                    // Server reply for one uploaded image, built in uploadImage with the row
                    // position and the local path.
                    case 2:
                        dialog.dismiss();
                        ResultEntity rEntity = (ResultEntity) msg.obj;
                        String value = rEntity.getContent();
                        int position = rEntity.getPosition();
                        String imagepath = rEntity.getImagePath();
                        try {
                            if (!IsNullOrEmpty.isEmpty(value)) {
                                JSONObject jsonObject = new JSONObject(value);
                                // Code 0 is success. Any desc inside a non-empty data object is
                                // shown as a toast, e.g. data {"desc":"ok"} shows ok, while [] or
                                // {} shows nothing.
                                if (0 == jsonObject.optInt("code")) {
                                    String data = jsonObject.optString("data");
                                    if (!IsNullOrEmpty.isEmpty(data)) {
                                        if (!data.equals("[]")) {
                                            if (!data.equals("{}")) {
                                                if (data.startsWith("{") && data.endsWith("}")) {
                                                    JSONObject dataObj = new JSONObject(data);
                                                    String desc = dataObj.optString("desc");
                                                    if (!IsNullOrEmpty.isEmpty(desc)) {
                                                        Toast.makeText(AliyunUploadImageActivity.this, desc, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Success marks the slot and replaces the row with state 1 and
                                    // no delete option, so later upload presses skip it.
                                    codes[position] = 1;
                                    UploadImageEntity entity = new UploadImageEntity();
                                    entity.setImagepath(imagepath);
                                    entity.setImagetype(selectDatas);
                                    entity.setIfDelate(false);
                                    entity.setState(1);
                                    dataList.set(position, entity);
                                    adapter.notifyDataSetChanged();
                                    uploadedSize += 1;
                                } else {
                                    // Server-side rejection: the row keeps its chosen type but
                                    // gets state 2 and can be deleted, and the next press uploads
                                    // it again.
                                    codes[position] = 0;
                                    Toast.makeText(AliyunUploadImageActivity.this,
                                            jsonObject.optString("desc"), Toast.LENGTH_SHORT)
                                            .show();
                                    UploadImageEntity entity = new UploadImageEntity();
                                    entity.setImagepath(imagepath);
                                    entity.setImagetype(selectDatas);
                                    entity.setType(dataList.get(position).getType());
                                    entity.setSelectedType(dataList.get(position).getType());
                                    entity.setIfDelate(true);
                                    entity.setState(2);
                                    dataList.set(position, entity);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty reply counts as a failure in the same way, with the
                                // exception dialog in place of a toast.
                                codes[position] = 0;
                                NetTool.showExceptionDialog(AliyunUploadImageActivity.this, value);
                                UploadImageEntity entity = new UploadImageEntity();
                                entity.setImagepath(imagepath);
                                entity.setImagetype(selectDatas);
                                entity.setType(dataList.get(position).getType());
                                entity.setSelectedType(dataList.get(position).getType());
                                entity.setIfDelate(true);
                                entity.setState(2);
                                dataList.set(position, entity);
                                adapter.notifyDataSetChanged();
                            }
                            // Checked after every reply; it is true only once every position holds
                            // 1, so partial success keeps the activity open.
                            if (isBackRefresh(codes)) {
                                Toast.makeText(AliyunUploadImageActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                                Global.Back_Index = back_index;
                                Global.Back_refresh = true;
                                // The refresh is flagged for the caller in every case, but the
                                // screen closes itself only for a positive index.
                                if (Global.Back_Index > 0) {
                                    AliyunUploadImageActivity.this.finish();
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed reply leaves codes and the row unchanged.
                            NetTool.showExceptionDialog(AliyunUploadImageActivity.this, value);
                        }
                        break;

                    default:
                        break;
                }
            }
        };


    }


    /**
     * 初始化
     */
    private void init() {
        ivCamera.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        btUpload.setOnClickListener(this);

        // The list starts empty, so codes below is created with length 0 and is resized on the
        // first upload press.
        dataList.clear();
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        if (actionEntity != null) {
            watermakerUrl = actionEntity.getWater_url();// 从action中获取是否需要水印url
            waterTitle = "";
            waterLoc = actionEntity.getWater_pos() + "";// 从action中获取水印位置
            image_width = actionEntity.getImage_width();// 从action中获取图片宽度
            // Transparency arrives as text and is parsed as a double; when it is absent, water_tm
            // keeps 0.
            if (!IsNullOrEmpty.isEmpty(actionEntity.getWater_tm()))
                water_tm = Double.parseDouble(actionEntity.getWater_tm());
            if (actionEntity.isForbid_album()) {
                // 禁止从相册选取
                llAlbum.setVisibility(View.GONE);
            } else {
                llAlbum.setVisibility(View.VISIBLE);
            }
        }
        default_type = actionEntity.getDefaults();
        // The watermark image is fetched off the main thread, and UploadImage waits for this
        // thread before composing an image.
        if (!IsNullOrEmpty.isEmpty(watermakerUrl)) {
            watermarkThread = new Thread() {
                public void run() {
                    super.run();
                    mBitmap = ImageUtils.getBitmap(watermakerUrl);
                }
            };
            watermarkThread.start();
        } else {
            mBitmap = null;
        }
        String select = actionEntity.getSelect();// 接口推送的选择类型
        back_index = actionEntity.getBack_index();
        if (!IsNullOrEmpty.isEmpty(back_index + "")) {
            // A nonzero index loses its leading character before parsing: 25 becomes 5, and -3
            // becomes 3.
            if (back_index != 0)
                back_index = Integer
                        .parseInt((actionEntity.getBack_index() + "").substring(1));
        }
        finalUri = getIntent().getStringExtra("uri");
        firstUrl = getIntent().getStringExtra("baseUri");
        postMap = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        adapter = new AliyunUploadImageAdapter(this, dataList, finalUri, default_type);
        lvUploadimage.setAdapter(adapter);
        codes = new int[dataList.size()];
        selectDatas = new ArrayList<String>();
        // A '#'-separated list gives one choice per part, e.g. "a#b" gives [a, b], and the list
        // from Arrays.asList cannot grow. A single value gives a one-item list, and an empty value
        // gives an empty list.
        if (!IsNullOrEmpty.isEmpty(select)) {
            if (select.contains("#")) {
                String[] btype = select.split("#");
                selectDatas = Arrays.asList(btype);
            } else {
                selectDatas.add(select);
            }
        } else {
            selectDatas = new ArrayList<String>();
        }
        urlManager = new UrlManager(this);
    }

    /**
     * Hides the start button; this is the only place that hides it, while updateListView shows it.
     */
    public void setButtonGone() {
        btUpload.setVisibility(View.GONE);
    }

    /**
     * 获取阿里云上传URL
     *
     * @param url  获取上传地址的Url
     * @param path 图片路径
     */
    private void getUploadUrl(final String url, final String path, final int position, final File file) {
        // First step of an upload: posts postMap, token, the row's type, the local path as
        // file_name and the file size to url. On success it passes the returned upload address and
        // form fields to uploadImage.
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {

            @Override
            public void success(InputStream is, long responseSize) {
            }

            @Override
            public void success(String result) {
                // An empty reply only closes the progress dialog, and no error is shown.
                if (IsNullOrEmpty.isEmpty(result)) {
                    dialog.dismiss();
                    return;
                }
                // checkVersion runs on every non-empty reply before parsing.
                checkVersion(result);
                String uri = null;
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                // If the result is "{}" or cannot be read in full, the dialog is dismissed and no
                // upload is made.
                if (!IsNullOrEmpty.isEmpty(result)
                        && !result.equals("{}")) {
                    try {
                        // Expected shape: data.uri is the target, and every key of data.param is
                        // copied as a string form field.
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.getJSONObject("data");
                        uri = data.optString("uri");
                        JSONObject param = data.getJSONObject("param");
                        Iterator<String> itr = param.keys();
                        while (itr.hasNext()) {
                            String key = itr.next();
                            paramsMap.put(key, param.getString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
                if (uri == null) {
                    dialog.dismiss();
                    NetTool.showExceptionDialog(AliyunUploadImageActivity.this, result);
                    return;
                }
                // 阿里云上传图片，请求参数取自返回的param
                uploadImage(uri, paramsMap, file, path, position);
            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String msg) {
                dialog.dismiss();
                NetTool.showExceptionDialog(AliyunUploadImageActivity.this, msg);
            }
        };

        // If the size cannot be read, file_size is sent as 0.
        long filesize = 0;
        try {
            filesize = FileUploadUtil.getFileSizes(file);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        HashMap<String, Object> params = new HashMap<>();
        // postMap entries go in first, so token, type, file_name and file_size overwrite any keys
        // with the same names.
        for (String key : postMap.keySet()) {
            params.put(key, postMap.get(key));
        }
        params.put("token", token);
        params.put("type", dataList.get(position).getType());
        params.put("file_name", path);
        params.put("file_size", filesize + "");
        networkFactory.start(NetworkFactory.POST, url, params,
                successfulCallback, failCallback);
    }

    /**
     * 上传图片
     *
     * @param uri       上传地址
     * @param paramsMap 参数
     * @param file      文件
     * @param path      图片路径
     */
    private void uploadImage(String uri,
                             Map<String, Object> paramsMap, File file, final String path, final int position) {
        // Second step: sends the file to uri with the fields the server supplied.
        OkhttpFactory okhttpFactory = OkhttpFactory.getInstance();
        okhttpFactory.post_file(this, uri, paramsMap, file,
                new SuccessfulCallback() {
                    @Override
                    public void success(final String content) {
                        // The progress dialog is closed on any reply, even an empty one that
                        // returns without a message.
                        dialog.dismiss();
                        if (IsNullOrEmpty.isEmpty(content))
                            return;
                        // Only when DealCode returns true is the reply handed to the handler as
                        // message 2 with its row position and path; otherwise the row stays as it
                        // was.
                        boolean isOpen = CodeException.DealCode(AliyunUploadImageActivity.this, content);
                        if (isOpen) {
                            ResultEntity entity = new ResultEntity();
                            entity.setContent(content);
                            entity.setImagePath(path);
                            entity.setPosition(position);
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = entity;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void success(InputStream is, long responseSize) {
                    }
                }, new FailCallback() {

                    @Override
                    public void fail(String msg) {
                        dialog.dismiss();
                        NetTool.showExceptionDialog(AliyunUploadImageActivity.this, msg);
                    }
                },"file");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                takePhoto();
                break;
            case R.id.iv_album:
                pickPhoto();
                break;
            case R.id.bt_startupload:
                // Start-upload press; it does nothing when the list is empty.
                if (dataList != null && dataList.size() > 0) {
                    if (codes != null && codes.length > 0) {
                        // Resizes codes to the list length while keeping earlier results, e.g.
                        // codes {1,0} with four rows becomes {1,0,0,0}.
                        int[] code = new int[dataList.size()];
                        for (int i = 0; i < code.length && i < codes.length; i++) {
                            code[i] = codes[i];
                        }
                        codes = code;
                    } else {
                        codes = new int[dataList.size()];
                    }
                    uploadResults = new String[dataList.size()];
                    // Validation pass: every row not yet uploaded must have a type; otherwise a
                    // toast is shown and nothing is sent.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getState() == 1) {
                            continue;
                        }
                        String imagetype = dataList.get(i).getType();
                        if (IsNullOrEmpty.isEmpty(imagetype)) {
                            Toast.makeText(this, getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Each row not in state 1 starts its own upload, and rows already uploaded
                    // keep their 1 in codes.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getState() == 1) {
                            continue;
                        }
                        String imagetype = dataList.get(i).getType();
                        if (!IsNullOrEmpty.isEmpty(imagetype)) {
                            UploadImage(dataList.get(i).getImagepath(), i);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Delegates to CameraUtil, whose stored path onActivityResult reads back.
     */
    private void takePhoto() {
        CameraUtil.takePhoto(AliyunUploadImageActivity.this);
    }

    private void pickPhoto() {
        Intent intent = new Intent(AliyunUploadImageActivity.this,
                AlbumActivity.class);
        // Remaining slots under a cap of 20, sent as text: with 5 rows the album gets "15".
        intent.putExtra("num", "" + (20 - dataList.size()));
        intent.putExtra("album", ALBUM);
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    private void updateListView(String path) {
        // New rows start in state 0 and deletable, with default_type as both type and selected
        // type, or an empty string when there is none.
        UploadImageEntity entity = new UploadImageEntity();
        entity.setImagepath(path);
        entity.setImagetype(selectDatas);
        entity.setIfDelate(true);
        if (!IsNullOrEmpty.isEmpty(default_type)) {
            entity.setType(default_type);
        } else {
            entity.setType("");
        }
        entity.setState(0);
        if (!IsNullOrEmpty.isEmpty(default_type)) {
            entity.setSelectedType(default_type);
        } else {
            entity.setSelectedType("");
        }
        dataList.add(entity);
        adapter.notifyDataSetChanged();
        // Any added row makes the start button visible.
        btUpload.setVisibility(View.VISIBLE);
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    public synchronized void UploadImage(final String path, final int position) {
        // Processed copies go under Eall/upload on external storage, and mkdirs creates the folder
        // when it is missing.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Eall/upload/";
        File dirs = new File(root);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        String imageName = null;
        Random r = new Random();
        r.nextInt();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        // The name is a 14-digit timestamp followed by a random int, which may be negative, so
        // calls within the same second still differ unless the random values match.
        String time = format.format(new Date()) + r.nextInt();
        imageName = time + ".jpg";
        final String imageFile = root + imageName;
        // Closed later by the request callbacks or by the handler.
        dialog.show();
        new Thread() {
            public void run() {
                super.run();
                // Writes a compressed copy with the watermark settings under root, once the
                // background watermark load has finished.
                if (watermarkThread != null) {
                    try {
                        watermarkThread.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                // file is the processed copy; path, the original, is what the server receives as
                // file_name and what the row keeps.
                final File file = FileUploadUtil.getimage(path, imageFile,
                        mBitmap, waterTitle, waterLoc, water_tm, image_width);
                getUploadUrl(firstUrl, path, position, file);
            }
        }.start();
    }

    /**
     * Sums codes and compares the sum with the row count, so it is true only when every slot holds
     * 1: {1,1,0} for three rows gives 2 and false. With no rows and no codes, the sum 0 equals
     * size 0 and it returns true.
     */
    public boolean isBackRefresh(int[] codes) {
        int code = 0;
        if (codes != null && codes.length > 0) {
            for (int i = 0; i < codes.length; i++) {
                code += codes[i];
            }
        }
        if (code == dataList.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read on every result, though only the camera branch uses it.
        mImagePath = CameraUtil.getImagePath();
        // RESULT_OK under SELECT_IMAGE_RESULT_CODE is taken as a camera photo at CameraUtil's
        // path.
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            updateListView(mImagePath);
        } else if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
            if (data == null) {
                return;
            }
            List<String> pics = data.getStringArrayListExtra("selectedimages");
            if (pics != null && pics.size() > 0) {
                for (int i = 0; i < pics.size(); i++) {
                    String path = pics.get(i);
                    updateListView(path);
                }
            }
        } else if (requestCode == Global.INTENT_SEND && resultCode == Global.IMAGESELECT_RESULT) {
            if (data == null) {
                return;
            }
            String imagetype = data.getStringExtra("imagetype");
            String positionId = data.getStringExtra("positionId");
            int imagePosition = 0;
            if (!IsNullOrEmpty.isEmpty(positionId)) {
                imagePosition = Integer.parseInt(positionId);
            }
            dataList.get(imagePosition).setType(imagetype);
            dataList.get(imagePosition).setSelectedType(imagetype);
            adapter.notifyDataSetChanged();
        }
    }
}
