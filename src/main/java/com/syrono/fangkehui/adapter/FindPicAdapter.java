/*
 * Supplies the cells of a post's picture grid. Each ImageEntity's url is loaded into the
 * item_findpic image view through ImageLoader, with one shared placeholder for loading, for an
 * empty url, and for failure. A null image list gives no cells, and item ids are plain positions.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ImageEntity;

import java.util.List;

/**
 * 动态的图片九宫格：显示每张图片的缩略图 url，点击由 FindAdapter 打开大图。
 */
public class FindPicAdapter extends BaseAdapter {
    private Activity activity;
    private List<ImageEntity> images;
    private DisplayImageOptions imageLoaderOptions;

    public FindPicAdapter(Activity activity, List<ImageEntity> images) {
        this.activity = activity;
        this.images = images;
        // Images are cached in memory and on disc, and the same options are used for every cell.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so the image view is looked up on every bind. A recycled cell shows
        // the loading placeholder until the new url has loaded.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_findpic, null);
        }
        ImageLoader.getInstance().displayImage(images.get(position).getUrl(),
                (ImageView) convertView.findViewById(R.id.iv_findpic), imageLoaderOptions);
        return convertView;
    }
}
