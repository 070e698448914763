/*
 * Feeds a grid of picked images followed by one extra add cell. An entry is either type 1, a local
 * file path shown as a thumbnail with a delete button, or type 2, a URL loaded through
 * ImageLoader. The add cell hides the keyboard, stores upimage_id in Global.UpImageId and opens
 * the camera or a picker popup through InputActivity; it is hidden once the list holds max_num
 * images. updateAdapter and the delete button both recompute isVisible before redrawing, and
 * getNetImageJsonString and getLocalImages split the list by type for the caller.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.entity.InputImageEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//输入界面图片展示
public class InputUpImageAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<InputImageEntity> images;
    private int width;
    private InputActivity inputActivity;
    private View view;
    /**
     * When true the add cell goes straight to the camera instead of showing the choice popup.
     */
    private boolean forbid_album;
    private String upimage_id;
    private int max_num;
    private DisplayImageOptions imageLoaderOptions;
    /**
     * Whether the trailing add cell is shown; set false when images.size() equals max_num after an
     * update or a delete, and true otherwise.
     */
    public boolean isVisible = true;

    public InputUpImageAdapter(Activity mActivity, List<InputImageEntity> images, int width, InputActivity inputActivity, View view, boolean forbid_album, String upimage_id, int max_num) {
        this.mActivity = mActivity;
        this.images = images;
        this.inputActivity = inputActivity;
        this.view = view;
        this.forbid_album = forbid_album;
        this.upimage_id = upimage_id;
        this.max_num = max_num;
        // Five sixths of the given width split into three columns, truncated by integer division;
        // e.g. 1080 gives 900, then 300.
        this.width = (width * 5 / 6) / 3;
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
    }

    /**
     * Appends to the list object given to the constructor, so the caller's list grows too. max_num
     * - getCount() + 1 equals max_num - images.size(): with max_num 9 and nine images it is 0, and
     * the add cell is hidden.
     */
    public void updateAdapter(List<InputImageEntity> images) {
        this.images.addAll(images);
        if (max_num - getCount() + 1 == 0) {
            isVisible = false;
        } else {
            isVisible = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the values of type 2 entries into a JSON array string; with none, or with a null
     * list, it returns an empty string rather than an empty array.
     */
    public String getNetImageJsonString() {
        JSONArray array = new JSONArray();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getType() == 2) {
                    array.put(images.get(i).getValue());
                }
            }
        }
        if (array.length() > 0) {
            return array.toString();
        } else {
            return "";
        }

    }

    public List<InputImageEntity> getImages() {
        return images;
    }

    /**
     * Returns a new list of the type 1 entries in their original order; images must not be null
     * here.
     */
    public List<InputImageEntity> getLocalImages() {
        List<InputImageEntity> imageEntities = new ArrayList<InputImageEntity>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getType() == 1) {
                imageEntities.add(images.get(i));
            }
        }
        return imageEntities;
    }

    @Override
    public int getCount() {
        // One more than the image count, because the last position is the add cell; a null list
        // still yields that single cell.
        return images != null ? images.size() + 1 : 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated for every position, so nothing carries over from convertView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_inputupimage, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_image);
        ImageView ivInputImage = (ImageView) view.findViewById(R.id.iv_input);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(width - DisplayUtil.dip2px(mActivity, 10), width - DisplayUtil.dip2px(mActivity, 10)));
        // Positions below images.size() are images; the last position falls through to the add
        // cell.
        if (images != null && position < images.size()) {
            // An entry with an empty value gets no picture and no delete button.
            if (!IsNullOrEmpty.isEmpty(images.get(position).getValue())) {
                if (images.get(position).getType() == 1) {
                    // Decodes a 100 by 100 thumbnail from the file path; if decoding gives null,
                    // the cell keeps its layout's picture.
                    Bitmap mBitmap = ImageUtils.getImageThumbnail(images.get(position).getValue(), 100, 100);
                    if (mBitmap != null) {
                        ivInputImage.setImageBitmap(mBitmap);
                    }
                    ivDelete.setVisibility(View.VISIBLE);
                } else if (images.get(position).getType() == 2) {
                    ImageLoader.getInstance().displayImage(images.get(position).getValue(), ivInputImage, imageLoaderOptions);
                }
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when this cell was built; notifyDataSetChanged
                    // rebuilds every cell, so later deletes use fresh positions.
                    images.remove(position);
                    if (max_num - getCount() + 1 == 0) {
                        isVisible = false;
                    } else {
                        isVisible = true;
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // The add cell is a plain ImageView sized like the image cells, not the inflated
            // layout.
            ImageView ivInput = new ImageView(mActivity);
            ivInput.setLayoutParams(new AbsListView.LayoutParams(width - DisplayUtil.dip2px(mActivity, 10), width - DisplayUtil.dip2px(mActivity, 10)));
            ivInput.setImageResource(R.drawable.upimage_location);
            ivInput.setScaleType(ImageView.ScaleType.FIT_XY);
            ivInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputManager) {
                        // Uses the window token of the view passed to the constructor, not of this
                        // cell.
                        inputManager.hideSoftInputFromWindow(InputUpImageAdapter.this.view.getWindowToken(), 0);
                    }
                    // Stored before the camera or popup opens.
                    Global.UpImageId = upimage_id;
                    if (forbid_album) {
                        inputActivity.takePhoto(mActivity);
                    } else {
                        inputActivity.showPopFormBottom(mActivity, InputUpImageAdapter.this.view);
                    }
                }
            });
            // The cell stays in the grid but is GONE at the limit, so getCount still counts it.
            if (isVisible) {
                ivInput.setVisibility(View.VISIBLE);
            } else {
                ivInput.setVisibility(View.GONE);
            }
            return ivInput;
        }
        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_input)
        ImageView ivInput;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
