/*
 * Shows an image in a ClipImageLayout, lets the user confirm a crop, writes the clipped bitmap to
 * a file on external storage and returns that file's path. onCreate fixes the output directory and
 * file name up front. The confirm listener clips the image and calls saveBitmap, whose success
 * callback sets result code 221 with the path under "croppath" and finishes.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.ClipImageLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CropImageActivity extends BaseActivity {

    @InjectView(R.id.clipImageLayout)
    ClipImageLayout clipImageLayout;
    @InjectView(R.id.ll_back)
    LinearLayout llBack; // 返回
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.ll_top)
    LinearLayout llTop;
    private String imagePath;
    private String outImagePath;
    private String TAG = "CropImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        ButterKnife.inject(this);
        initTitleBar("图片裁剪");
        imagePath = getIntent().getStringExtra("imagepath");
        clipImageLayout.setImageView(imagePath);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.confirm));
        // Created here if absent so that saveBitmap can open a file inside it.
        final String imageFilePath = Environment
                .getExternalStorageDirectory()
                .getAbsolutePath() + "/Eallupload";
        File file = new File(imageFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is fixed once at creation from the current time down to the second, so repeated
        // confirms on one screen write to the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        final String imageName = "/" + format.format(new Date()) + ".jpg";
        outImagePath = imageFilePath + imageName;

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = clipImageLayout.clip();
                // A null clip does nothing, and the screen stays open.
                if (bitmap != null) {
                    saveBitmap(bitmap, imageFilePath, imageName, new saveInterface() {
                        @Override
                        public void success() {
                            Intent intent = new Intent();
                            intent.putExtra("croppath", outImagePath);
                            setResult(221, intent);
                            finish();
                        }

                        // Because the failed callback is empty, a save error leaves the screen
                        // open without setting a result.
                        @Override
                        public void failed() {

                        }
                    });
                }
            }
        });
    }

    public interface saveInterface {
        void success();

        void failed();
    }

    /**
     * Deletes any existing file of that name first, then writes the bitmap. Success is signalled
     * only after flush and close succeed; either exception reports failed instead.
     */
    public void saveBitmap(Bitmap b, String filePath, String imageName, saveInterface saveInterface) {
        Log.e(TAG, "保存图片");
        File f = new File(filePath, imageName);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.i(TAG, "已经保存");
            saveInterface.success();
        } catch (FileNotFoundException e) {
            saveInterface.failed();
            e.printStackTrace();
        } catch (IOException e) {
            saveInterface.failed();
            e.printStackTrace();
        } finally {
            // Closes the stream on the failure paths. After a successful save the stream is
            // already closed, and this second close does nothing.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
