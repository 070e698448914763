/*
 * drawView builds a FrameLayout, optionally backed by an image from background_url, holding a
 * ViewPager whose side padding shows neighbouring pages beside the centred one. Each page is an
 * image with a one-line description below it. A page transformer shrinks pages away from the
 * centre. A tap either centres a side page or, on the centred page, runs the item's action through
 * ActionUtil. Constructor values are only stored; they are read when drawView runs.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.GalleryEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 画廊：横向滑动的图片，两侧露出相邻图片，选中项居中放大，图片下方显示描述。
 */
public class GalleryView {

    private Activity activity;
    private List<GalleryEntity> gallery;
    private int height, img_width, img_height, checked_num, font_size;
    private String font_color, background_url;
    private int width;
    private Map mMap;

    /**
     * height, img_width, img_height in dp (0 = wrap / 60% of width / square); width in px;
     * checked_num is the index shown first.
     */
    public GalleryView(Activity activity, List<GalleryEntity> gallery, int height, int img_width,
                       int img_height, int checked_num, int font_size, String font_color,
                       String background_url, int width, Map mMap) {
        this.activity = activity;
        this.gallery = gallery;
        this.height = height;
        this.img_width = img_width;
        this.img_height = img_height;
        this.checked_num = checked_num;
        this.font_size = font_size;
        this.font_color = font_color;
        this.background_url = background_url;
        this.width = width;
        this.mMap = mMap;
    }

    public View drawView() {
        FrameLayout layout = new FrameLayout(activity);
        // With no img_width the page takes 60% of the width: width 1080 px gives pageWidth 648.
        // With no img_height the image is square at 648.
        final int pageWidth = img_width > 0 ? DisplayUtil.dip2px(activity, img_width) : width * 3 / 5;
        final int imageHeight = img_height > 0 ? DisplayUtil.dip2px(activity, img_height) : pageWidth;
        // With no height, the frame is the image height plus 40 dp, which leaves room for the
        // description line.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height > 0
                ? DisplayUtil.dip2px(activity, height) : imageHeight + DisplayUtil.dip2px(activity, 40)));
        if (!IsNullOrEmpty.isEmpty(background_url)) {
            VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(background_url, layout);
        }
        // With no items, only the sized, possibly backgrounded frame is returned.
        if (gallery == null || gallery.isEmpty()) {
            return layout;
        }
        final ViewPager viewPager = new ViewPager(activity);
        // Side padding centres one page and leaves the rest for neighbours: (1080 - 648) / 2 = 216
        // on each side. setClipToPadding(false) lets pages draw into that padding.
        int side = Math.max(0, (width - pageWidth) / 2);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setClipToPadding(false);
        // Two pages are kept alive on each side, so the neighbours visible in the padding are
        // already built.
        viewPager.setOffscreenPageLimit(2);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).cacheOnDisc(true).build();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gallery.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                LinearLayout page = new LinearLayout(activity);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setGravity(Gravity.CENTER);
                final ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An empty URL or a failed load shows default_img.
                ImageLoader.getInstance().displayImage(gallery.get(position).getUrl(), imageView, options);
                page.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
                TextView tvDesc = new TextView(activity);
                tvDesc.setGravity(Gravity.CENTER);
                tvDesc.setSingleLine(true);
                tvDesc.setText(gallery.get(position).getDesc());
                tvDesc.setTextSize(font_size > 0 ? font_size : 14);
                // The text colour is applied only for a non-empty string that starts with '#' and
                // is longer than 6 characters.
                if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
                    tvDesc.setTextColor(Color.parseColor(font_color));
                }
                page.addView(tvDesc);
                // A side picture is brought to the centre first; the centred one runs its action.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per page, so this compares the tapped page with the
                        // current one.
                        if (viewPager.getCurrentItem() != position) {
                            viewPager.setCurrentItem(position);
                        } else if (gallery.get(position).getAction() != null) {
                            new ActionUtil(activity, gallery.get(position).getAction(), imageView, null, mMap, null).ActionClick();
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The centred page is full size, its neighbours shrink to 85%.
                float clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                // The position arrives measured from the padded left edge, so it is shifted by
                // paddingLeft / clientWidth. Here that is 216 / 648 = 0.333, which brings the
                // centred page to 0 and its neighbours to about ±1.
                position -= clientWidth > 0 ? viewPager.getPaddingLeft() / clientWidth : 0;
                // Scale falls linearly from 1 at the centre to 0.85 one page away, and stays at
                // 0.85 beyond that.
                float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        // checked_num is clamped into range: 5 with three items opens index 2, and a negative
        // value opens index 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(checked_num, gallery.size() - 1)));
        layout.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
