/*
 * Launches the system camera so that it writes a JPEG into an Eallupload folder on external
 * storage, and keeps that file's path so it can be read back after the result arrives. takePhoto
 * checks runtime permissions and then either requests them or calls camera. camera creates the
 * target path, stores it in the static field and starts the capture activity. getImagePath returns
 * the path from the latest launch.
 */
package com.syrono.fangkehui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.config.ProjectConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用摄像头方法
 */
public class CameraUtil {

    /**
     * Passed as the request code to startActivityForResult, so onActivityResult can recognise the
     * capture by this value.
     */
    public static final int SELECT_IMAGE_RESULT_CODE=0xc8;

    /**
     * Overwritten on each launch before the camera starts, and null until the first launch.
     * Nothing clears it, so a cancelled capture still leaves the unused path here.
     */
    private static String mImagePath;

    public static String getImagePath(){
        return mImagePath;
    }

    private static void camera(Activity context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 照相
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eallupload";
            File path = new File(filePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // The name is the launch time down to the second as fourteen digits, so two launches
            // within the same second reuse one file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String jpgPath = "/" + sdf.format(new Date()) + ".jpg";
            String rotpath = filePath + jpgPath;
            File rot = new File(rotpath);
            mImagePath = filePath+jpgPath;
            if (Build.VERSION.SDK_INT >= 24) {
                // android 7.0系统解决拍照的问题 7.0的ContentUri替换了FileUri
                Uri contentUri = FileProvider.getUriForFile(context, ProjectConfig.PACKAGENAME + ".fileprovider", rot);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                context.startActivityForResult(camera, SELECT_IMAGE_RESULT_CODE);
            } else {
                // 非7.0以上
                Uri uri = Uri.fromFile(rot);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                context.startActivityForResult(camera, SELECT_IMAGE_RESULT_CODE);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.nosdcard), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so the camera starts at once. From API
     * 23 it needs CAMERA, and also WRITE_EXTERNAL_STORAGE only below Android 10 (Q).
     */
    public static void takePhoto(Activity context) {
        // 拍照权限配置
        if (Build.VERSION.SDK_INT >= 23){
            // 权限动态获取
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // This branch does not start the camera; it starts only when takePhoto is called
                // again with the permissions granted.
                ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            } else {
                // 调用摄像头
                camera(context);
            }
        } else {
            // 调用摄像头
            camera(context);
        }
    }
}
