/*
 * Lets the user collect photos from the camera or an album picker into a list, give each a type,
 * and upload them with one request per row. init reads an ActionEntity and intent extras for the
 * watermark, width, type-choice and endpoint settings, and hands them to the list adapter and
 * later to FileUploadUtil. Pressing upload writes a processed copy of each pending row into a
 * folder on external storage and posts it. Each server reply is sent as a message to the
 * main-thread handler, which rewrites that row's state and its slot in codes. When every row
 * counts as uploaded, the activity sets global back-navigation flags and may finish.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.UploadImageAdapter;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片的类
 */
public class UploadImageActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.bt_startupload)
    Button btUpload;

    private String TAG = "UploadImageActivity";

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

    /**
     * 显示图片的ListView
     */
    @InjectView(R.id.lv_uploadimage)
    ListView lvUploadimage;

    @InjectView(R.id.iv_camera)
    ImageView ivCamera;

    @InjectView(R.id.iv_album)
    ImageView ivAlbum;

    /**
     * 拍照的请求码
     */
    public static final int CARMER = 201;

    /**
     * 相册返回的结果码
     */
    public static final int ALBUM = 202;

    /**
     * Watermark and sizing settings read from the ActionEntity in init and passed both to the
     * adapter and to FileUploadUtil.getimage when a file is prepared.
     */
    private int image_width;
    private String watermakerUrl;
    private String waterTitle;
    private String waterLoc;

    /**
     * 选择图片的请求码
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;

    /**
     * Set from CameraUtil.getImagePath on every activity result, whichever request it answers;
     * only the camera branch uses it.
     */
    public String mImagePath;

    private Handler handler;

    private UploadImageAdapter adapter;


    private String finalUri;

    private String firstUrl;

    /**
     * Extra form fields from the intent; UploadImage copies them after token and type, so a key
     * named token or type here replaces those values.
     */
    Map<String, String> postMap;

    /**
     * Watermark bitmap loaded from watermakerUrl, or null when no watermark URL is given.
     */
    private Bitmap mBitmap;

    /**
     * Type preselected on each newly added row; empty when the action supplies none.
     */
    private String default_type;

    private ActionEntity actionEntity;

    /**
     * Parsed from the action's water_tm string; stays 0.0 when that string is empty.
     */
    private double water_tm;

    private UrlManager urlManager;

    /**
     * After init this holds the action's back_index with its first digit dropped; it is copied to
     * Global.Back_Index once every row is uploaded, and a value above 0 also closes the activity.
     */
    public int back_index = 0;// 返回前几页刷新

    /**
     * One entry per picked image, in display order; its index is the position used by codes,
     * UploadImage and the handler, so rows must keep their places while uploads are pending.
     */
    private List<UploadImageEntity> dataList = new ArrayList<UploadImageEntity>();

    private String[] uploadResults;
    /**
     * Per-row upload outcome indexed like dataList: 1 once the server accepted the row, 0
     * otherwise; isBackRefresh sums it.
     */
    public int[] codes;

    /**
     * Type choices split from the action's select string on '#'; attached to every row entity
     * built in this class.
     */
    List<String> selectDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickphoto);
        // Binds the @InjectView fields; it needs the layout set above, and init below relies on
        // these fields being non-null.
        ButterKnife.inject(this);
        initSharePrefrence();

        String title = getString(R.string.uploadImage);
        initTitleBar(title);
        init();
        // Created on the main thread, so messages posted from the network callback are handled
        // there and may touch views and dataList.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // what 0 only shows a failure toast.
                    case 0:
                        Toast.makeText(UploadImageActivity.this, getString(R.string.uploadurifailed), Toast.LENGTH_SHORT).show();
                        break;
                    // what 2 carries a ResultEntity from UploadImage's success callback with the
                    // reply text, the row index and the original image path.
                    case 2:
                        dialog.dismiss();
                        ResultEntity entity = (ResultEntity) msg.obj;
                        String resultContent = entity.getContent();
                        int position = entity.getPosition();
                        String imagePath = entity.getImagePath();
                        JSONObject result;
                        try {
                            if (!IsNullOrEmpty.isEmpty(resultContent)) {
                                result = new JSONObject(resultContent);
                                // optInt yields 0 when code is absent or not numeric, so such a
                                // reply takes the success branch.
                                int code = result.optInt("code");
                                switch (code) {
                                    case 0:
                                        String s = result.optString("data");
                                        // data is parsed only when it looks like a non-empty JSON
                                        // object, and its desc is shown as a toast; e.g. data
                                        // {"desc":"ok"} shows ok, while data [] or a plain string
                                        // shows nothing.
                                        if (!IsNullOrEmpty.isEmpty(s) && !s.equals("[]") && !s.equals("{}") && s.startsWith("{") && s.endsWith("}")) {
                                            JSONObject data = new JSONObject(s);
                                            String message = data.optString("desc");
                                            if (!IsNullOrEmpty.isEmpty(message)) {
                                                Toast.makeText(UploadImageActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Success: the row is replaced by a state 1 entity that
                                        // cannot be deleted and carries no type; the next upload
                                        // click skips it and counts it as done.
                                        codes[position] = 1;
                                        UploadImageEntity entity1 = new UploadImageEntity();
                                        entity1.setImagepath(imagePath);
                                        entity1.setImagetype(selectDatas);
                                        entity1.setIfDelate(false);
                                        entity1.setState(1);
                                        dataList.set(position, entity1);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        // Server refusal: the row becomes state 2 and deletable,
                                        // and keeps its type so a retry sends the same type.
                                        codes[position] = 0;
                                        Toast.makeText(UploadImageActivity.this, result.optString("desc"), Toast.LENGTH_SHORT).show();
                                        UploadImageEntity entity2 = new UploadImageEntity();
                                        entity2.setImagepath(imagePath);
                                        entity2.setImagetype(selectDatas);
                                        entity2.setType(dataList.get(position).getType());
                                        entity2.setSelectedType(dataList.get(position).getType());
                                        entity2.setIfDelate(true);
                                        entity2.setState(2);
                                        dataList.set(position, entity2);
                                        adapter.notifyDataSetChanged();
                                        break;
                                }
                            } else {
                                // An empty reply body is handled the same way as a refusal.
                                codes[position] = 0;
                                UploadImageEntity entity2 = new UploadImageEntity();
                                entity2.setImagepath(imagePath);
                                entity2.setImagetype(selectDatas);
                                entity2.setType(dataList.get(position).getType());
                                entity2.setSelectedType(dataList.get(position).getType());
                                entity2.setIfDelate(true);
                                entity2.setState(2);
                                dataList.set(position, entity2);
                                adapter.notifyDataSetChanged();
                            }
                            // Runs after every reply, so it turns true only on the reply that
                            // completes the set; e.g. with three rows, codes {1,1,0} sums to 2 and
                            // nothing happens, while {1,1,1} sets the global flags.
                            boolean b = isBackRefresh(codes);
                            if (b) {
                                Global.Back_Index = back_index;
                                Global.Back_refresh = true;
                                if (Global.Back_Index > 0) {
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(UploadImageActivity.this, resultContent);
                        }
                        break;
                    case 11:
                        String imagetypes = (String) msg.obj;
                        break;
                }
            }
        };

    }

    /**
     * Needs ButterKnife injection done first, since it sets listeners on injected views.
     */
    private void init() {
        ivCamera.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        btUpload.setOnClickListener(this);

        dataList.clear();


        // The action extra supplies all per-screen settings, and the steps after the if block read
        // it too, so the screen depends on this extra being set.
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");

        // 图片的水印：
        if (actionEntity != null) {
            watermakerUrl = actionEntity.getWater_url();
            waterTitle = "";
            waterLoc = actionEntity.getWater_pos() + "";

            image_width = actionEntity.getImage_width();

            if (!IsNullOrEmpty.isEmpty(actionEntity.getWater_tm())) {
                water_tm = Double.parseDouble(actionEntity.getWater_tm());
            }
            // Hides the album entry when the action forbids album picks.
            if (actionEntity.isForbid_album()) {
                llAlbum.setVisibility(View.GONE);
            } else {
                llAlbum.setVisibility(View.VISIBLE);
            }
        }
        default_type = actionEntity.getDefaults();
        if (!IsNullOrEmpty.isEmpty(watermakerUrl)) {
            mBitmap = ImageUtils.getBitmap(watermakerUrl);
        } else {
            mBitmap = null;
        }
        String select = actionEntity.getSelect();

        back_index = actionEntity.getBack_index();
        // back_index + "" is never empty, so only the non-zero test matters; the first decimal
        // digit is then dropped, e.g. 23 becomes 3 and 105 becomes 5.
        if (!IsNullOrEmpty.isEmpty(back_index + "") && back_index != 0) {
            back_index = Integer.parseInt((back_index + "").substring(1));
        }

        finalUri = getIntent().getStringExtra("uri");
        firstUrl = getIntent().getStringExtra("baseUri");
        postMap = (Map<String, String>) getIntent().getSerializableExtra("postMap");

        // The adapter receives this same list instance, so rows added or replaced here appear
        // after notifyDataSetChanged.
        adapter = new UploadImageAdapter(this, dataList, firstUrl, postMap, watermakerUrl, waterTitle, waterLoc,
                image_width, default_type, token, water_tm, mBitmap);
        lvUploadimage.setAdapter(adapter);

        selectDatas = new ArrayList<String>();
        // e.g. select "a#b" gives [a, b], a string without '#' gives a one-element list, and an
        // empty string gives an empty list.
        if (!IsNullOrEmpty.isEmpty(select)) {
            if (select.contains("#")) {
                selectDatas = Arrays.asList(select.split("#"));
            } else {
                selectDatas.add(select);
            }
        } else {
            selectDatas = new ArrayList<String>();
        }

        urlManager = new UrlManager(this);
    }

    /**
     * Hides the upload button; updateListView shows it again whenever a row is added.
     */
    public void setButtonGone() {
        btUpload.setVisibility(View.GONE);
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
                // With an empty list the click does nothing.
                if (dataList != null && dataList.size() > 0) {
                    // Both arrays are reallocated on every click; rows uploaded by an earlier click
                    // are marked 1 again below.
                    uploadResults = new String[dataList.size()];
                    codes = new int[dataList.size()];
                    for (int k = 0; k < dataList.size(); k++) {
                        // Rows already uploaded count as done and are not sent again.
                        if (dataList.get(k).getState() == 1) {
                            codes[k] = 1;
                            continue;
                        }
                        // 判断imageType 是否为空
                        if (IsNullOrEmpty.isEmpty(dataList.get(k).getType())) {
                            Toast.makeText(this, getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
                            continue;
                        } else {
                            // 创建文件目录
                            String baseFileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/Vanke/upload/";
                            // 判断目录是否存在，不存在则创建一个
                            File baseFolder = new File(baseFileName);
                            if (!baseFolder.exists()) {
                                baseFolder.mkdirs();
                            }
                            // The file name joins a yyyyMMddHHmmss timestamp with a random int
                            // that may be negative, such as -1234, so rows processed in the same
                            // second get different names.
                            Random r = new Random();
                            r.nextInt();
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                            String days = df.format(new Date());
                            int imageNumber = r.nextInt();
                            // 根据当前时间设置文件名
                            String imageName = days + imageNumber + ".jpg";
                            String fileName = baseFileName + imageName;
                            // FileUploadUtil builds the file actually sent from the row's source
                            // image using the watermark and width settings; the row keeps its
                            // source path.
                            File imageFile = FileUploadUtil.getimage(dataList.get(k).getImagepath(), fileName, mBitmap, waterTitle, waterLoc,
                                    water_tm, image_width);
                            // 上传图片
                            UploadImage(dataList.get(k).getImagepath(), k, imageFile);
                        }
                    }
                }
                break;
        }
    }

    private void takePhoto() {
        CameraUtil.takePhoto(this);
    }

    private void pickPhoto() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // Passes the room left under a 20-image total, as a string; e.g. with 5 rows the picker
        // gets "15".
        intent.putExtra("num", (20 - dataList.size()) + "");
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    /**
     * Appends a pending row (state 0, deletable) for a local path with default_type preselected,
     * and reveals the upload button.
     */
    private void updateListView(String fileName) {
        UploadImageEntity entity = new UploadImageEntity();
        entity.setImagepath(fileName);
        entity.setImagetype(selectDatas);
        entity.setIfDelate(true);
        if (!IsNullOrEmpty.isEmpty(default_type)) {
            entity.setType(default_type);// 后台是传的type 字段
        } else {
            entity.setType("");
        }
        entity.setState(0);// 未上传状态
        if (!IsNullOrEmpty.isEmpty(default_type)) {
            entity.setSelectedType(default_type);
        } else {
            entity.setSelectedType("");
        }
        dataList.add(entity);
        adapter.notifyDataSetChanged();
        btUpload.setVisibility(View.VISIBLE);
    }

    /**
     * 上传图片
     */
    public synchronized void UploadImage(final String path, final int position,
                                         File imagefile) {
        // Each callback below dismisses this dialog.
        dialog.show();
        // 上传参数
        Map<String, String> map = new HashMap<String, String>();
        // Form fields are token and the row's type, then every postMap entry, which overwrites
        // either one on a matching key.
        map.put("token", token);
        map.put("type", dataList.get(position).getType());
        if (postMap != null && postMap.size() > 0) {
            for (String key : postMap.keySet()) {
                map.put(key, postMap.get(key));
            }
        }
        // Posts to firstUrl, the baseUri extra read in init.
        OkhttpFactory.getInstance().post_file(this, firstUrl, map, imagefile, new SuccessfulCallback() {
            @Override
            public void success(InputStream is, long length) {

            }

            @Override
            public void success(String res) {
                dialog.dismiss();
                if (IsNullOrEmpty.isEmpty(res)) {
                    return;
                }
                // Only replies that CodeException.DealCode accepts are passed on; an empty reply
                // returns above and leaves the row's code at 0 with no message.
                if (CodeException.DealCode(UploadImageActivity.this, res)) {
                    // 更新界面
                    ResultEntity entity = new ResultEntity();
                    entity.setContent(res);
                    entity.setImagePath(path);
                    entity.setPosition(position);
                    Log.i(position + "-------", entity.toString());
                    // The result goes to the main-thread handler as what 2, with the path and
                    // position captured when the request was made.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = entity;
                    handler.sendMessage(msg);
                }
            }
        }, new FailCallback() {

            @Override
            public void fail(String content) {
                dialog.dismiss();
                NetTool.showExceptionDialog(UploadImageActivity.this, content);
            }
        }, "image_file");


    }

    /**
     * Counts rows marked 1 and compares the count with the current list size; null or empty codes
     * give 0, which matches only an empty list.
     */
    public boolean isBackRefresh(int[] codes) {
        int i = 0;
        if (codes != null && codes.length > 0) {
            for (int k = 0; k < codes.length; k++) {
                i = i + codes[k];
            }
        }
        return i == dataList.size();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read for every result, before the request code is checked.
        mImagePath = CameraUtil.getImagePath();
        // A RESULT_OK under SELECT_IMAGE_RESULT_CODE is treated as a camera shot and adds the
        // camera path, while the album picker reports its picks with result code ALBUM under the
        // same request code.
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {// 拍照
            updateListView(mImagePath);
        } else if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) { // 相册
            if (data == null) {
                return;
            }
            // Each path in selectedimages becomes a new pending row, in the order given.
            List<String> list = data.getStringArrayListExtra("selectedimages");

            if (list == null || list.size() <= 0) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                updateListView(list.get(i));
            }

        } else if (requestCode == Global.INTENT_SEND && resultCode == Global.IMAGESELECT_RESULT) {
            if (data == null) {
                return;
            }
            // Sets the chosen type on the row named by positionId; a missing positionId targets
            // row 0.
            String imagetype = data.getStringExtra("imagetype");
            String positionId = data.getStringExtra("positionId");
            int index = 0;
            if (!IsNullOrEmpty.isEmpty(positionId)) {
                index = Integer.parseInt(positionId);
            }
            dataList.get(index).setType(imagetype);
            dataList.get(index).setSelectedType(imagetype);
            adapter.notifyDataSetChanged();
        }
    }

}
