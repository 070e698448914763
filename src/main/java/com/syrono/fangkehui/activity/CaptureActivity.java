/*
 * Lets the user take a photo or pick one from the gallery, then reads a QR code or barcode from it
 * with ZXing. The camera path goes through CameraUtil, which may ask for permission first; the
 * gallery path uses ACTION_PICK. onActivityResult turns either result into a file path and passes
 * it to decode. A found code is returned with the caller's isLocation flag, while no code shows a
 * toast and keeps the screen open.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.CameraUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：拍照或从相册选图，用 zxing 解码其中的二维码/条码，
 * 以 Global.QRCODE_RESULT 返回 qrcode_result（文字）和 isLocation。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the gallery pick; the camera result comes back under
     * CameraUtil.SELECT_IMAGE_RESULT_CODE.
     */
    private static final int PICK_IMAGE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.capture_title));
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.bt_camera).setOnClickListener(this);
        findViewById(R.id.bt_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_camera:
                CameraUtil.takePhoto(this);
                break;
            case R.id.bt_album:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            // The only other listener is the back row, so any other click closes the screen.
            default:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CameraUtil 只申请权限，授权后再拍
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant for request code 1 retries the photo; a denial does nothing.
            CameraUtil.takePhoto(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == CameraUtil.SELECT_IMAGE_RESULT_CODE) {
            path = CameraUtil.getImagePath();
        } else if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            path = ImageUtils.getFilePathByFileUri(this, data.getData());
        }
        // A path that cannot be resolved skips decoding, so it shows the same toast as an image
        // with no code.
        String text = IsNullOrEmpty.isEmpty(path) ? null : decode(path);
        if (IsNullOrEmpty.isEmpty(text)) {
            Toast.makeText(this, getString(R.string.capture_none), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("qrcode_result", text);
        intent.putExtra("isLocation", getIntent().getBooleanExtra("isLocation", false));
        // The result code is Global.QRCODE_RESULT rather than RESULT_OK, so callers must check for
        // that value.
        setResult(Global.QRCODE_RESULT, intent);
        finish();
    }

    /**
     * 解码图片文件中的码，缩到长边不超过 1024 像素；没有码时返回 null。
     */
    private static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side divided by it is at most 1024: 4000x3000
        // tries 4000, then 2000, then 1000, and ends at 4 with a bitmap of about 1000x750. An
        // unreadable file leaves the bounds at -1, so the loop is skipped and the decode below
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time to find codes in harder images, and CHARACTER_SET asks for
        // the code's bytes to be read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
