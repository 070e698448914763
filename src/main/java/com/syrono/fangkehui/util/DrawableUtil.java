/*
 * Turns network images and resource bitmaps into drawables and applies tints, by default the app's
 * main_color. Network images are loaded synchronously through Universal Image Loader on a new
 * thread. The result is then posted back to the target view, so it is attached on that view's
 * thread. The tint helpers wrap a drawable with DrawableCompat and set its tint list. A null
 * ColorStateList falls back to main_color read through the activity that EallApplication returns.
 */
package com.syrono.fangkehui.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrono.fangkehui.EallApplication;
import com.syrono.fangkehui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DrawableUtil {

    //在TextView右侧显示网络图片
    public static void drawRightImage(Activity context, TextView view, String str, int height, int width){
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        int heightR = height;
        int widthR = width ;
        // Sizes come in dp and are converted to pixels on the calling thread, before the worker
        // starts.
        final int heightT = DisplayUtil.dip2px(context,heightR) ;
        final int widthT = DisplayUtil.dip2px(context,widthR) ;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = uriToDrawable(str);
                // View.post moves the update to the UI thread, where the view may be changed.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.setBounds(0,0,widthT,heightT);
                        view.setCompoundDrawables(null,null,drawable,null);
                    }
                });
            }
        }).start();
    }

    //同步加载网络图片并转换为Drawable
    public static Drawable uriToDrawable(String str){
        // Blocks until the image has loaded or failed, so it is run off the main thread, as both
        // loaders here do.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(str);
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    public static Drawable toColorDrawable(Resources res, int id){
        return toColorDrawable(res,id,null);
    }

    /**
     * 转换为可以修改颜色值的drawable
     * @param res
     * @param id
     * @return
     */
    public static Drawable toColorDrawable(Resources res, int id, ColorStateList colorStateList){
        if (colorStateList == null){
            // The fallback reads main_color through EallApplication's activity, so that activity
            // must exist whenever no list is passed.
            colorStateList = EallApplication.getInstance().getActivity().getResources().getColorStateList(R.color.main_color);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(res,id);
        Drawable drawable = new BitmapDrawable(bitmap);
        // Wrapping lets the tint list apply through DrawableCompat on old API levels as well as
        // new ones.
        Drawable drawable2 = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable2, colorStateList);
        return drawable2;
    }

    /**
     * 改变tintList修改颜色值
     * @param imageView
     */
    public static void tintDrawable(ImageView imageView){
        tintDrawable(imageView,null);
    }

    /**
     * 改变tintList修改颜色值
     * @param imageView
     */
    public static void tintDrawable(ImageView imageView,ColorStateList colorStateList){
        if (colorStateList == null){
            colorStateList = EallApplication.getInstance().getActivity().getResources().getColorStateList(R.color.main_color);
        }
        Drawable color=imageView.getDrawable();
        // An ImageView with no drawable is left unchanged.
        if (color != null) {
            Drawable drawable2 = DrawableCompat.wrap(color);
            DrawableCompat.setTintList(drawable2, colorStateList);
            imageView.setImageDrawable(drawable2);
        }
    }

    /**
     * 改变tintList修改颜色值
     * @param view
     */
    public static void tintDrawable(View view){
        tintDrawable(view,null);
    }
    /**
     * 改变tintList修改颜色值
     * @param view
     */
    public static void tintDrawable(View view,ColorStateList colorStateList){
        if (colorStateList == null){
            colorStateList = EallApplication.getInstance().getActivity().getResources().getColorStateList(R.color.main_color);
        }
        Drawable color=view.getBackground();
        if (color != null) {
            Drawable drawable2 = DrawableCompat.wrap(color);
            DrawableCompat.setTintList(drawable2, colorStateList);
            // setBackground exists only from API 16. Below that the tinted wrapper is built but
            // not attached, so the background keeps its colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                view.setBackground(drawable2);
            }
        }
    }

    //使用子线程加载图片，在主线程设置布局背景
    public static void setLayoutBackground(String str, ViewGroup viewGroup){
        // Same worker-then-post pattern as drawRightImage, with the loaded drawable set as the
        // whole layout's background.
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                final Drawable drawable = uriToDrawable(str);
                viewGroup.post(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        viewGroup.setBackground(drawable);
                    }
                });
            }
        }).start();
    }
}
