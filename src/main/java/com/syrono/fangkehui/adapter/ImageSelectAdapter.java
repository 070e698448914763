/*
 * Shows a grid of image URLs with a checkbox on each cell and keeps a selection of at most nine
 * paths. getView binds a recycled cell to its URL, stores that URL as the tag of the tappable
 * area, and restores the checkbox from the selection list. A tap toggles the path in the list and
 * hands the whole list to the CallBack. The selection is kept apart from the URL list, so setData
 * changes what is shown without dropping what was picked.
 */
package com.syrono.fangkehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//图片展示
public class ImageSelectAdapter extends BaseAdapter {
    private DisplayImageOptions imageLoaderOptions;
    ArrayList<String> imageArray;  //image url 集合
    /**
     * Selected paths in tap order; the same list object goes to the CallBack on every tap, so the
     * receiver holds a live reference.
     */
    ArrayList<String> list = new ArrayList<>();
    Context context;

    private CallBack callBack;

    public ImageSelectAdapter(Context context, ArrayList<String> list, CallBack callBack) {
        this.imageArray = list;
        this.context = context;
        this.callBack = callBack;

        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Replaces only the URL list reference; the selection list is kept as it is.
     */
    public void setData(ArrayList<String> mData) {
        this.imageArray = mData;
    }

    @Override
    public int getCount() {
        if (imageArray != null)
            return imageArray.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shareimagearr, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The path comes from the tapped view's tag, not from position, so the listener uses
        // whatever URL the recycled cell was last bound to. With nine paths picked, an unchecked
        // cell stays unchecked and a toast shows: list.size() is 9, which is not below 9, so
        // nothing is added. A checked cell can always be unchecked.
        viewHolder.share_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String) v.getTag();
                if (!viewHolder.checkbox2.isChecked()) {
                    if (list.size() < 9) {
                        viewHolder.checkbox2.setChecked(true);
                        list.add(path);
                    } else {
                        Toast.makeText(context, "选择的图片最多不能超过9张", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    viewHolder.checkbox2.setChecked(false);
                    list.remove(path);
                }
                callBack.callBack(list);
            }
        });
        final String uri = imageArray.get(position);
        viewHolder.share_select.setTag(uri);
        // Without this, a recycled cell would keep the check state of the item it showed before.
        viewHolder.checkbox2.setChecked(list.contains(uri));
        ImageLoader.getInstance().displayImage(uri, viewHolder.shareimage, imageLoaderOptions);
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.shareimage)
        ImageView shareimage;
        @InjectView(R.id.share_select)
        RelativeLayout share_select;
        @InjectView(R.id.checkbox2)
        CheckBox checkbox2;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Called after every tap, including a tap refused at the nine-image limit, with the current
     * selection.
     */
    public interface CallBack {
        public void callBack(ArrayList<String> list);
    }
}
