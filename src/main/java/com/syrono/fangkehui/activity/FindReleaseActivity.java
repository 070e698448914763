/*
 * Lets the user write a post with up to nine pictures and submit it. On creation it fetches an
 * upload address. Photos from the camera or the album come back through onActivityResult,
 * UploadImage posts each one to that address, and the reply goes to the handler, which adds the
 * returned url to imageUris and refreshes the grid. The submit button joins the stored urls with
 * commas and sends them with the encoded text in a GET request; a reply with code 0 marks the find
 * list for refresh and closes the screen. The shared progress dialog is shown before each request
 * and dismissed in its callbacks.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.syrono.fangkehui.adapter.FindReleaseAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.FindReleaseEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.util.CameraUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.TakePhotoPopWin;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现-发布
 *
 */

public class FindReleaseActivity extends BaseActivity {

    private String TAG = "FindReleaseActivity";
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.gv_findrelease)
    GridView gvFindrelease;
    @InjectView(R.id.ll_allcontainer)
    LinearLayout llAllcontainer;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    /**
     * Bottom popup offering camera or album; its buttons are routed to onClickListener.
     */
    TakePhotoPopWin takePhotoPopWin;
    /**
     * Upload address read from the reply of getUploadUri; it stays null until that reply arrives,
     * and UploadImage posts every picture to it.
     */
    private String uploadUri;
    UrlManager urlManager;
    /**
     * Comma-joined image urls, rebuilt by uoloadImagejson right before each submit.
     */
    private String image_json = "";
    /**
     * Receives upload replies from UploadImage as what 2 messages and handles them on the thread
     * that created it in onCreate, the main thread.
     */
    Handler handler;
    /**
     * The same list instance is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged updates the grid.
     */
    private List<FindReleaseEntity> imageUris;
    private FindReleaseAdapter adapter;
    /**
     * Upper bound used both for the album pick count and for hiding the add control.
     */
    private int maxNum = 9;// 图片最多张数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findrelease);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.releasemsg));
        initSharePrefrence();
        initView();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Upload reply: code 0 shows any desc as a toast and adds the uploaded
                    // picture; other codes, an empty reply or unparsable JSON show an error
                    // dialog.
                    case 2:
                        dialog.dismiss();
                        final String str = (String) msg.obj;
                        Log.i("结果:", "---------" + str);
                        try {
                            if (!IsNullOrEmpty.isEmpty(str)) {
                                JSONObject object = new JSONObject(str);
                                int code = object.optInt("code");
                                if (code == 0) {
                                    String data = object.optString("data");
                                    // Only a string shaped like a JSON object is parsed for desc;
                                    // an empty list or empty object is skipped.
                                    if (!IsNullOrEmpty.isEmpty(data) && !data.equals("[]") && !data.equals("{}") && data.startsWith("{") && data.endsWith("}")) {
                                        JSONObject jdata = new JSONObject(data);
                                        String desc = jdata.optString("desc");
                                        if (!IsNullOrEmpty.isEmpty(desc)) {
                                            Toast.makeText(FindReleaseActivity.this, desc, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // Reads data again as an object for url and show_url; url is
                                    // the value uoloadImagejson later joins for submit.
                                    JSONObject jsonObject = object.optJSONObject("data");
                                    FindReleaseEntity releaseEntity = new FindReleaseEntity();
                                    releaseEntity.setUrl(jsonObject.optString("url"));
                                    releaseEntity.setShow_url(jsonObject.optString("show_url"));
                                    imageUris.add(releaseEntity);
                                    // With maxNum 9, the add control is hidden once the adapter
                                    // reports 10 items (9 - 10 + 1 = 0) and shown for any other
                                    // count.
                                    if (maxNum - adapter.getCount() + 1 == 0) {
                                        adapter.isVisible = false;
                                    } else {
                                        adapter.isVisible = true;
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {
                                    String message = object.optString("desc");
                                    NetTool.showExceptionDialog(FindReleaseActivity.this, message);
                                }
                            } else {
                                NetTool.showExceptionDialog(FindReleaseActivity.this, str);
                            }

                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(FindReleaseActivity.this, str);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Joins the url of each entry with commas and no trailing comma, so urls a, b, c give a,b,c;
     * an empty or null list gives an empty string.
     */
    private void uoloadImagejson() {
        image_json = "";
        if (imageUris != null && imageUris.size() > 0) {
            for (int i = 0; i < imageUris.size(); i++) {
                if (i == imageUris.size() - 1) {
                    image_json += imageUris.get(i).getUrl();
                } else {
                    image_json += imageUris.get(i).getUrl() + ",";
                }
            }
        } else {
            image_json = "";
        }

    }

    private void initView() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.submit));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops the submit with a prompt; pictures alone are not enough to
                // submit.
                if (!IsNullOrEmpty.isEmpty(etContent.getText().toString())) {
                    uoloadImagejson();
                    Submit(etContent.getText().toString(), image_json);
                } else {
                    Toast.makeText(FindReleaseActivity.this, getString(R.string.inputContent), Toast.LENGTH_SHORT).show();
                }
            }
        });
        urlManager = new UrlManager(this);
        takePhotoPopWin = new TakePhotoPopWin(this, onClickListener, false);
        // Starts fetching the upload address at once so that uploads made later can use it.
        getUploadUri();
        imageUris = new ArrayList<>();

        adapter = new FindReleaseAdapter(FindReleaseActivity.this, imageUris);
        gvFindrelease.setAdapter(adapter);
    }

    /**
     * @param content    文本内容
     * @param image_json 图片链接字符串，多个链接以逗号分隔
     */
    private void Submit(String content, String image_json) {
        NetworkFactory n = OkhttpFactory.getInstance();
        SuccessfulCallback suc = new SuccessfulCallback() {

            @Override
            public void success(String string) {
                dialog.dismiss();
                if (string == null) {
                    return;
                }
                checkVersion(string);
                // DealCode decides whether the reply goes on to be parsed; when it returns false,
                // handling stops here.
                if (!CodeException.DealCode(FindReleaseActivity.this, string)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.optInt("code");
                    // Code 0 flags FindActivity to refresh its list and closes this screen; other
                    // codes fall through with no further action here.
                    if (code == 0) {
                        FindActivity.refreshUI = true;
                        finish();
                    }
                } catch (JSONException e) {
                    NetTool.showExceptionDialog(FindReleaseActivity.this, string);
                    e.printStackTrace();
                }
            }

            @Override
            public void success(InputStream inputStream, long time) {

            }
        };

        FailCallback fail = new FailCallback() {

            @Override
            public void fail(String msg) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, msg);
            }
        };

        // 内容作为URL参数，需编码以免特殊字符破坏请求参数
        String encodedContent = content;
        // If encoding throws, the raw text is sent unchanged.
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        dialog.show();
        urlManager = new UrlManager(this);
        try {
            // Both values are appended with & to the foundSave address as query parameters;
            // image_json is appended as built, without encoding.
            n.start(NetworkFactory.GET, urlManager.foundSave() + "&content=" + encodedContent + "&image_json=" + image_json, null, suc, fail);

            Log.i(TAG, urlManager.foundSave() + "&content=" + encodedContent + "&image_json=" + image_json);

        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Requests the address that pictures are posted to and stores it in uploadUri when the reply
     * has code 0.
     */
    private void getUploadUri() {
        NetworkFactory n = OkhttpFactory.getInstance();
        SuccessfulCallback suc = new SuccessfulCallback() {

            @Override
            public void success(String string) {
                dialog.dismiss();
                if (string == null) {
                    return;
                }
                checkVersion(string);
                if (!CodeException.DealCode(FindReleaseActivity.this, string)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.optInt("code");
                    if (code == 0) {
                        JSONObject jo = object.optJSONObject("data");
                        // optString yields an empty string if data has no uri key.
                        uploadUri = jo.optString("uri");
                    }
                } catch (JSONException e) {
                    NetTool.showExceptionDialog(FindReleaseActivity.this, string);
                    e.printStackTrace();
                }
            }

            @Override
            public void success(InputStream inputStream, long time) {

            }
        };

        FailCallback fail = new FailCallback() {

            @Override
            public void fail(String msg) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, msg);
            }
        };

        dialog.show();
        urlManager = new UrlManager(this);
        try {
            n.start(NetworkFactory.GET, urlManager.getUploadImageUri(), null, suc, fail);
            Log.i(TAG, urlManager.getUploadImageUri());
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 拍照弹出框
     */
    public void showPopFormBottom() {

        // Anchored to the root container and centered on the screen.
        takePhotoPopWin.showAtLocation(llAllcontainer, Gravity.CENTER, 0, 0);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;//设置屏幕透明度
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, including when the button
                // handlers dismiss it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private View.OnClickListener onClickListener = new
            View.OnClickListener() {
                // Starts the chosen source first and then closes the popup, which also runs the
                // dismiss listener that undims the window.
                public void onClick(View v) {
                    //隐藏弹出窗口
                    switch (v.getId()) {
                        case R.id.btn_pick_photo:
                            pickPhoto();
                            takePhotoPopWin.dismiss();

                            break;
                        case R.id.btn_take_photo:
                            takePhoto();
                            takePhotoPopWin.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };

    public String mImagePath;

    /**
     * 调用摄像头
     */
    private void takePhoto() {
        CameraUtil.takePhoto(this);
    }

    /**
     * 调用相册
     */
    private void pickPhoto() {
        // Asks the album for at most the remaining slots: with maxNum 9 and an adapter count of 4,
        // count is 9 - 4 + 1 = 6, passed as the string "6".
        int count = maxNum - adapter.getCount() + 1;
        Intent multi_img_intent = new Intent(this, AlbumActivity.class);
        multi_img_intent.putExtra("num", count + "");
        multi_img_intent.putExtra("album", ALBUM);
        // onActivityResult expects the album's reply under this request code, with ALBUM as the
        // result code.
        startActivityForResult(multi_img_intent, SELECT_IMAGE_RESULT_CODE);
    }

    /**
     * Request code that onActivityResult handles; pickPhoto starts the album with it.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;
    /**
     * Used as a result code returned by AlbumActivity, not as a request code.
     */
    public static final int ALBUM = 202;

    /**
     * 单张图片上传
     *
     * @param fileUri
     */
    public void UploadImage(String fileUri) {

        File image = new File(fileUri);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token is sent as a form parameter, and the file goes under the part name image_file.
        params.put("token", token);
        OkhttpFactory.getInstance().post_file(FindReleaseActivity.this, uploadUri, params, image, new SuccessfulCallback() {

            @Override
            public void success(String msg) {
                dialog.dismiss();
                // Empty replies and those that DealCode rejects are dropped without reaching the
                // handler.
                if (IsNullOrEmpty.isEmpty(msg))
                    return;

                if (!CodeException.DealCode(FindReleaseActivity.this, msg))
                    return;
                // Parsing happens in the handler, which receives the raw reply as obj with what 2.
                Message message = new Message();
                message.what = 2;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void success(InputStream inputStream, long time) {

            }
        }, new FailCallback() {

            @Override
            public void fail(String msg) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, msg);
            }
        }, "image_file");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read on every result so that a camera capture returning no data can fall back to the
        // path CameraUtil recorded.
        mImagePath = CameraUtil.getImagePath();

        if (requestCode == SELECT_IMAGE_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String fileUri = "";
                // No data uri means the picture is taken from the camera path; otherwise the
                // content uri is turned into a file path.
                if (data == null || data.getData() == null) {
                    fileUri = mImagePath;
                } else {
                    Uri fileUri2 = data.getData();
                    fileUri = ImageUtils.getFilePathByFileUri(this, fileUri2);
                }

                dialog.setMessage("正在上传1张图片");
                UploadImage(fileUri);
            } else if (resultCode == ALBUM) {
                // Album result: each selected path is uploaded in turn, and the message counts
                // along; for 3 paths it goes from 第1张 to 第3张, each with 共3张.
                List<String> uris = data.getStringArrayListExtra("selectedimages");
                if (uris != null && uris.size() > 0) {
                    for (int j = 0; j < uris.size(); j++) {
                        dialog.setMessage("正在上传第" + (j + 1) + "张图片,共" + uris.size() + "张");
                        UploadImage(uris.get(j));
                    }
                }
            }
        }
    }
}
