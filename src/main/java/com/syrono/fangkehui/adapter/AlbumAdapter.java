/*
 * Grid adapter for picking local images, which keeps a checked flag per position in a map seeded
 * from each entity's isSelected at construction. Tapping a cell toggles that flag, the checkbox
 * and a shadow overlay together, and a new check is refused once maxNum images are selected.
 * getSelectedImages turns the flags back into image paths in list order.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.AlbumImageEntity;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.view.MyGridViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {


    private List<AlbumImageEntity> entity;
    private Activity activity;


    /**
     * Keyed by list position and filled only in the constructor; after that it is the single
     * record of which cells are checked.
     */
    private HashMap<Integer, Boolean> chectState;
    private int maxNum;
    private int width = 0;//屏幕的宽度

    /**
     * One list reused by every getSelectedImages call.
     */
    private List<String> selectedImages;


    public AlbumAdapter(Activity at, List<AlbumImageEntity> entity, int maxNum) {

        this.activity = at;
        this.entity = entity;
        this.maxNum = maxNum;
        chectState = new HashMap<>();
        for (int i = 0; entity != null && i < entity.size(); i++) {
            chectState.put(i, entity.get(i).isSelected());
        }
        width = at.getWindowManager().getDefaultDisplay().getWidth();
        selectedImages = new ArrayList<>();
    }

    /**
     * Rebuilds the list from the flags on each call and returns the same list object, so a result
     * a caller kept changes on the next call; flags {0:true, 1:false, 2:true} give the paths of
     * entities 0 and 2.
     */
    public List<String> getSelectedImages() {
        selectedImages.clear();
        for (int i = 0; i < entity.size(); i++) {
            if (chectState.get(i)) {
                selectedImages.add(entity.get(i).getImagepath());
            }
        }

        return selectedImages;
    }

    @Override
    public int getCount() {
        if (entity == null) {
            return 0;
        }
        return entity.size();
    }

    @Override
    public Object getItem(int position) {
        return entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Cells are recycled: a new view gets a ViewHolder stored in its tag and a reused view
        // gets its holder back, so the checkbox, overlay, image and listener are all set again for
        // this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_album, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.isselected.setChecked(chectState.get(position));
        // Clears any checkbox listener; selection changes only through the cell's click listener
        // below.
        viewHolder.isselected.setOnCheckedChangeListener(null);

        if (!IsNullOrEmpty.isEmpty(entity.get(position).getImagepath())) {
            String path = entity.get(position).getImagepath();
            // Glide loads the file into the ImageView.
            Glide.with(activity).load(new File(path)).into(viewHolder.ivAlbum);
            if (chectState.get(position)) {
                viewHolder.shadowCover.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shadowCover.setVisibility(View.GONE);
            }
            viewHolder.isselected.setChecked(chectState.get(position));
        }
        final ViewHolder finalViewHolder = viewHolder;
        // A new listener replaces the recycled one on each bind and captures this position and
        // holder.
        viewHolder.itemAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to maxNum images can be checked: with maxNum 9, the tenth pick is refused
                // with "最多可选择9张图片".
                if (!chectState.get(position) && getSelectedImages().size() >= maxNum) {
                    Toast.makeText(activity, "最多可选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unchecking is always allowed; flag, checkbox and overlay change together, so the
                // next getSelectedImages count is current.
                if (chectState.get(position)) {
                    finalViewHolder.isselected.setChecked(false);
                    chectState.put(position, false);
                    finalViewHolder.shadowCover.setVisibility(View.GONE);
                } else {
                    finalViewHolder.isselected.setChecked(true);
                    chectState.put(position, true);
                    finalViewHolder.shadowCover.setVisibility(View.VISIBLE);
                }
            }
        });
        return convertView;
    }


    /**
     * The four cell views, bound by Butter Knife when the holder is built.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_album)
        ImageView ivAlbum;
        @InjectView(R.id.shadow_cover)
        View shadowCover;
        @InjectView(R.id.isselected)
        CheckBox isselected;
        @InjectView(R.id.item_album)
        MyGridViewItem itemAlbum;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
