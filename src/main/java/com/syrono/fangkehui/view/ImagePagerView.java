/*
 * Shows a fixed-size image carousel: one image per ViewPager page, with a dot indicator when there
 * is more than one image. A Handler advances the page every time seconds while the view is
 * attached. Tapping a page runs that image's action through ActionUtil; when it has none,
 * ImagePagerActivity starts with every image URL and description and the tapped index. The images
 * field is never null after construction, which the adapter, the timer and openImage rely on.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ImagePagerActivity;
import com.syrono.fangkehui.entity.ImageEntity;
import com.syrono.fangkehui.entity.PhotoNewEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情轮播图：每页一张图，定时切换；点击执行图片的 action，没有时打开大图浏览。
 */
public class ImagePagerView extends FrameLayout {

    private Activity activity;
    private List<ImageEntity> images;
    private ViewPager viewPager;
    /** Switch interval in seconds. */
    private int time = 3;
    private final Handler handler = new Handler();
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with three images, index 2 goes to (2 + 1) %
            // 3 = 0. The runnable is posted only with at least two images, so the modulo never
            // divides by zero.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            handler.postDelayed(this, time * 1000L);
        }
    };

    /**
     * @param rate 高宽比：高度 = 屏宽 * rate；不大于 0 或 NaN 时高 200dp
     */
    public ImagePagerView(Activity activity, List<ImageEntity> images, double rate) {
        super(activity);
        this.activity = activity;
        this.images = images != null ? images : new ArrayList<ImageEntity>();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Height follows the screen width: width 1080 and rate 0.5 give 540 px. A NaN rate fails
        // rate > 0, so it also falls back to 200 dp.
        int height = rate > 0 ? (int) (width * rate) : DisplayUtil.dip2px(activity, 200);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        viewPager = new ViewPager(activity);
        viewPager.setAdapter(new ImageAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (this.images.size() > 1) {
            CirclePageIndicator indicator = new CirclePageIndicator(activity);
            indicator.setViewPager(viewPager);
            int pad = DisplayUtil.dip2px(activity, 8);
            indicator.setPadding(pad, pad, pad, pad);
            addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    /** Switch interval in seconds. */
    public void setTime(int time) {
        this.time = time;
        // While detached, the new interval is only stored; onAttachedToWindow starts the timer
        // with it.
        if (getWindowToken() != null) {
            startTurning();
        }
    }

    private void startTurning() {
        handler.removeCallbacks(turnPage);
        // A time of 0 or less, or a single image, leaves the carousel still.
        if (images.size() > 1 && time > 0) {
            handler.postDelayed(turnPage, time * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops the self-reposting runnable.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void openImage(View view, int position) {
        ImageEntity image = images.get(position);
        if (image.getAction() != null) {
            new ActionUtil(activity, image.getAction(), view, null, null, null).ActionClick();
            return;
        }
        // All URLs go into one PhotoNewEntity, whose type is the tapped image's description. The
        // descriptions travel alongside under the key date, so index i in both lists refers to the
        // same image.
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> descs = new ArrayList<String>();
        for (ImageEntity e : images) {
            urls.add(e.getUrl());
            descs.add(e.getDesc());
        }
        PhotoNewEntity photo = new PhotoNewEntity();
        photo.setPhoto_url(urls);
        photo.setType(image.getDesc());
        ArrayList<PhotoNewEntity> photos = new ArrayList<PhotoNewEntity>();
        photos.add(photo);
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("date", descs);
        intent.putExtra("list", photos);
        intent.putExtra("position", position);
        intent.putExtra("title", "图片浏览");
        activity.startActivity(intent);
    }

    private class ImageAdapter extends PagerAdapter {
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).cacheOnDisc(true).build();

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(activity);
            // FIT_XY stretches each image to the page size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(images.get(position).getUrl(), imageView, options);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(imageView, position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
