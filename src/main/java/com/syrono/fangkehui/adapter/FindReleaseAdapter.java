/*
 * Drives the image grid of the post-release screen. There is one cell for each FindReleaseEntity,
 * which shows its show_url and has a delete button, followed by one add cell that calls the owning
 * FindReleaseActivity's showPopFormBottom. isVisible is public; this class only ever sets it to
 * true, and whoever sets it to false hides the add cell. Because getCount always adds one, the
 * images list must not be null.
 */
package com.syrono.fangkehui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.FindReleaseActivity;
import com.syrono.fangkehui.entity.FindReleaseEntity;

import java.util.List;

/**
 * 发布动态的图片格：已上传的图片（show_url，可删除）加最后一个“添加”格。
 * 添加格在 isVisible 为 false（已达上限）时隐藏；getCount 始终为图片数 + 1。
 */
public class FindReleaseAdapter extends BaseAdapter {
    private FindReleaseActivity activity;
    private List<FindReleaseEntity> images;
    private DisplayImageOptions imageLoaderOptions;
    public boolean isVisible = true;

    public FindReleaseAdapter(FindReleaseActivity activity, List<FindReleaseEntity> images) {
        this.activity = activity;
        this.images = images;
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
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no entity, so getItem returns null for the last position.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_findrelease, null);
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        if (position < images.size()) {
            // Visibility is restored because a recycled view may be an add cell that was hidden.
            convertView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(images.get(position).getShow_url(), ivImage, imageLoaderOptions);
            // The click listener is cleared so that a recycled add cell does not keep opening the
            // picker when an image is tapped.
            ivImage.setOnClickListener(null);
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an image shifts the later ones down by one, and
                    // notifyDataSetChanged rebinds them so their delete buttons capture the new
                    // positions. Any removal frees a slot, so the add cell is shown again.
                    images.remove(position);
                    isVisible = true;
                    notifyDataSetChanged();
                }
            });
        } else {
            // The add cell stays in the count but is hidden once the limit is reached.
            convertView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            // The add cell shows the upload drawable instead of a loaded image, and its delete
            // icon is removed from layout with GONE.
            ivImage.setImageResource(R.drawable.upimage_location);
            ivDelete.setVisibility(View.GONE);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showPopFormBottom();
                }
            });
        }
        return convertView;
    }
}
