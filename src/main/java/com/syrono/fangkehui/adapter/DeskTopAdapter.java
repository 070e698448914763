/*
 * Fills a grid with one cell per menu entry plus a trailing cell that opens
 * CustomApplicationActivity. Menu cells inflate item_main_grid_view, take their sizes from the
 * display width, load their icons through Universal Image Loader, and pass clicks to ActionUtil
 * with the entry's action and name. The trailing cell is a plain ImageView built in code with no
 * holder tag.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.CustomApplicationActivity;
import com.syrono.fangkehui.entity.DeskMenuEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DeskTopAdapter extends BaseAdapter {
    private Activity mContext;
    private int height;
    private DisplayImageOptions imageLoaderOptions;
    List<DeskMenuEntity> entity;


    public DeskTopAdapter(Activity context, List<DeskMenuEntity> entity) {
        this.mContext = context;
        this.entity = entity;
        // Loading, empty-URI and failed icons all show R.drawable.no. Loaded images are cached in
        // memory and on disk.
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

        // There is always one more cell than there are entries, so a null or empty list still
        // shows the trailing cell. Example: 5 entries give 6 cells, and position 5 is the trailing
        // one.
        return entity != null ? (1 + entity.size()) : 1;
    }

    @Override
    public Object getItem(int i) {
        return entity.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.tv_approval_number)
        TextView tvApprovalNumber;
        @InjectView(R.id.ll_approval_red_back)
        RelativeLayout llApprovalRedBack;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.ll_content)
        LinearLayout llContent;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_grid_view, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else if (view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_grid_view, null);
            view.setTag(new ViewHolder(view));
            holder = (ViewHolder) view.getTag();
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (entity != null && position < entity.size()) {

            WindowManager windowManager = mContext.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            // Only the later call's value stays. On a 1080 px wide display the minimum height is
            // 1080*4/15 = 288 px, the same as the trailing cell.
            holder.llContent.setMinimumHeight(width / 3);
            holder.llContent.setMinimumHeight(width * 4 / 15);
            holder.llContent.setTag(entity.get(position).getName());

            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //需要在这里判断点击事件ActionUtil.java
                    // 每个应用分别执行一个事件
                    ActionUtil actionUtil = new ActionUtil(mContext, entity.get(position).getAction(), holder.llContent,
                            null, null, entity.get(position).getName());
                    actionUtil.ActionClick();
                }
            });

            height = holder.llContent.getHeight();
            holder.tvTitle.setText(entity.get(position).getName());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The icon is a square width*2/15 on each side, for example 144 px on a 1080 px wide
            // display.
            params.width = width * 2 / 15;
            params.height = params.width;

            holder.image.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(entity.get(position).getIcon(), holder.image, imageLoaderOptions);

            return view;
        } else {
            // The trailing cell ignores the recycled view and builds a new ImageView each time. It
            // carries no tag, which the check at the top of getView relies on.
            ImageView image = new ImageView(mContext);
            image.setImageResource(R.drawable.home_custom);
            image.setBackgroundResource(R.drawable.bg_gv);

            WindowManager windowManager = mContext.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            height = width * 4 / 15;
            image.setMinimumHeight(height);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CustomApplicationActivity.class);
                    mContext.startActivity(intent);

                }
            });
            return image;
        }
    }

}
