/*
 * Renders menu rows from a list of MeMenuEntity, reusing row views through a ViewHolder kept in
 * the view's tag. Each row shows an optional icon and places one or two text units into its title,
 * second-title and right slots according to their align values. An arrow and a click handler
 * appear only when the entry has an action; a click builds an ActionUtil for that action with the
 * row layout and runs ActionClick.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.MeMenuEntity;
import com.syrono.fangkehui.entity.UnitsEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineAdapter extends BaseAdapter {

    private Activity activity;
    private List<MeMenuEntity> entity;
    private DisplayImageOptions imageLoaderOptions;
    /**
     * Every icon request uses the same options: memory and disc caching, with the same drawable
     * shown while loading, for an empty URI and on failure.
     */
    public MineAdapter(Activity activity, List<MeMenuEntity> entity) {
        this.activity = activity;
        this.entity = entity;
        this.imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.no).showImageForEmptyUri(R.drawable.no).showImageOnFail(R.drawable.no).build();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if (entity == null) {
            return 0;
        } else {
            return entity.size();
        }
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mine, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon view is hidden when the entry has no icon URL, so a recycled row does not show
        // an old image.
        if (!IsNullOrEmpty.isEmpty(entity.get(position).getIcon())) {
            viewHolder.ivMineitem.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.get(position).getIcon(), viewHolder.ivMineitem, imageLoaderOptions);
        } else {
            viewHolder.ivMineitem.setVisibility(View.GONE);
        }
        List<UnitsEntity> units = entity.get(position).getUnits();
        // Units are laid out only for counts of one or two.
        if (units != null && units.size() > 0) {
            // One unit fills the right text if its align is "right", otherwise the title; the
            // other slot and the second title are cleared.
            if (units.size() == 1) {
                viewHolder.tvSecondTitle.setText("");
                if (units.get(0).getAlign().equals("right")) {
                    viewHolder.tvMineitemTitle.setText("");
                    viewHolder.tvMineitemRight.setText(units.get(0).getText());
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so each font_color must be a valid color string.
                    viewHolder.tvMineitemRight.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                } else {
                    viewHolder.tvMineitemRight.setText("");
                    viewHolder.tvMineitemTitle.setText(units.get(0).getText());
                    viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                }
            } else if (units.size() == 2) {
                viewHolder.tvSecondTitle.setText("");
                if (units.get(0).getAlign().equals("right")) {
                    viewHolder.tvMineitemTitle.setText(units.get(1).getText());
                    viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                    viewHolder.tvMineitemRight.setText(units.get(0).getText());
                    viewHolder.tvMineitemRight.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                } else if (units.get(1).getAlign().equals("right")) {
                    viewHolder.tvMineitemTitle.setText(units.get(0).getText());
                    viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                    viewHolder.tvMineitemRight.setText(units.get(1).getText());
                    viewHolder.tvMineitemRight.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                } else {
                    viewHolder.tvSecondTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvMineitemTitle.setText(units.get(0).getText());
                    viewHolder.tvSecondTitle.setText(units.get(1).getText());
                    viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                    viewHolder.tvSecondTitle.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                    viewHolder.tvMineitemRight.setText("");
                }
            }
        }
        // The arrow marks the row as tappable.
        if (entity.get(position).getAction() != null) {
            viewHolder.ivArrowright.setVisibility(View.VISIBLE);
            viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is read again at click time from the entry at position.
                    if (entity.get(position).getAction() != null) {
                        // Only the activity, the action and the row layout are passed; the other
                        // three arguments are null.
                        ActionUtil actionUtil=new ActionUtil(activity,  entity.get(position).getAction(),viewHolder.rlItem,null,null,null);
                        actionUtil.ActionClick();
                    }
                }
            });
        } else {
            viewHolder.ivArrowright.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from running the previous entry's action.
            viewHolder.rlItem.setOnClickListener(null);
        }
        return convertView;
    }


    static class ViewHolder {

        @InjectView(R.id.iv_mineitem)
        ImageView ivMineitem;
        @InjectView(R.id.iv_arrowright)
        ImageView ivArrowright;
        @InjectView(R.id.tv_mineitem_title)
        TextView tvMineitemTitle;
        @InjectView(R.id.tv_mineitem_right)
        TextView tvMineitemRight;
        @InjectView(R.id.tv_second_title)
        TextView tvSecondTitle;
        @InjectView(R.id.rl_item)
        RelativeLayout rlItem;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
