package com.syrono.fangkehui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrono.fangkehui.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.List;

public class Utils {

    /**
     * Name of the preferences file that caches one backend's reference data: "base_" plus the
     * base URI without its scheme, every other character than letters and digits made '_'.
     * e.g. http://10.0.2.2:8080 gives base_10_0_2_2_8080.
     */
    public static String dealBaseUri(String baseUri) {
        String s = baseUri == null ? "" : baseUri.trim().replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "");
        return "base_" + s.replaceAll("[^A-Za-z0-9]", "_");
    }

    /**
     * Calls the no-argument method of that name on target (declared in its class or a superclass,
     * any visibility) and returns its result; null when there is none or it fails.
     */
    public static Object invokeMethod(Object target, String methodName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // 继续查找父类
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    //高德地图导航到 (lat, lon)，坐标为高德(GCJ-02)坐标
    public static void openGaodeDaoHang(Activity activity, String lat, String lon, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="
                + Uri.encode(activity.getPackageName()) + "&dlat=" + lat + "&dlon=" + lon
                + "&dname=" + Uri.encode(name == null ? "" : name) + "&dev=0&t=0"));
        intent.setPackage("com.autonavi.minimap");
        startMapApp(activity, intent, "请先安装高德地图");
    }

    //百度地图导航到 (lat, lon)，坐标按高德(GCJ-02)传入
    public static void openBaiduDaoHang(Activity activity, String lat, String lon, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                + lat + "," + lon + "|name:" + Uri.encode(name == null ? "" : name)
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(activity.getPackageName())));
        intent.setPackage("com.baidu.BaiduMap");
        startMapApp(activity, intent, "请先安装百度地图");
    }

    private static void startMapApp(Activity activity, Intent intent, String missing) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, missing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps a number field to at most two decimals; a leading "." becomes "0.".
     */
    public static void TextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.startsWith(".")) {
                    s.insert(0, "0");
                    return;
                }
                int dot = str.indexOf('.');
                if (dot >= 0 && str.length() > dot + 3) {
                    s.delete(dot + 3, str.length());
                }
            }
        });
    }

    //是否全为数字
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    //复制到剪切板
    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
    }

    /**
     * The list (its elements Serializable) as Base64 text of its Java serialization, for
     * preferences.
     */
    public static String SceneList2String(List<?> sceneList) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(sceneList);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The whole content of a ScrollView (not only its visible part) on white; null before it is
     * laid out.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Full-screen translucent comment box (layout view_input_comment). Tapping outside closes it
     * and calls onDismiss; the publish button calls onClickPublish, which closes it itself;
     * onShow gets the box's screen position once shown.
     */
    public static Dialog showInputComment(Activity activity, CharSequence hint, final CommentDialogListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.view_input_comment);
        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
        input.setHint(hint);
        final TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPublish(dialog, input, btn);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null && dialog.isShowing()) {
                    int[] location = new int[2];
                    dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(location);
                    listener.onShow(location);
                }
            }
        }, 300);
        return dialog;
    }

    public interface CommentDialogListener {
        void onDismiss();

        void onShow(int[] editTxtLocation);

        void onClickPublish(Dialog dialog, EditText editText, TextView send);
    }
}
