/*
 * Binds a two-level list. Each ApplicationEntity is a group that shows its title, and each
 * MenuEntity in its menu list is a child row with an icon loaded through ImageLoader, a name, and
 * an optional description. Child rows keep their views in a ViewHolder that also holds a check
 * box, which this class always hides. Subclasses use the shared activity and entity fields and the
 * tagged holder. Ids are plain positions and hasStableIds is false.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.entity.MenuEntity;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;

/**
 * 应用页的分组菜单：组显示 title，子项显示图标、名称和说明。点击子项由 Activity 执行其 action。
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Protected so that subclasses such as CustomApplicationAdapter can read the groups and menus
     * and inflate views with the activity.
     */
    protected Activity activity;
    protected List<ApplicationEntity> entity;
    private DisplayImageOptions imageLoaderOptions;

    public ExpandableListAdapter(Activity activity, List<ApplicationEntity> entity) {
        this.activity = activity;
        this.entity = entity;
        // One placeholder drawable is shown while an icon loads, for an empty uri, and when
        // loading fails. Loaded images are cached in memory and on disc.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
    }

    @Override
    public int getGroupCount() {
        return entity == null ? 0 : entity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose menu list is null reports no children.
        List<MenuEntity> menu = entity.get(groupPosition).getMenu();
        return menu == null ? 0 : menu.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entity.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return entity.get(groupPosition).getMenu().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows keep no holder; the title view is looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_expandablelist_group, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(entity.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_expandablelist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuEntity menu = entity.get(groupPosition).getMenu().get(childPosition);
        ImageLoader.getInstance().displayImage(menu.getIcon(), holder.ivIcon, imageLoaderOptions);
        holder.tvName.setText(menu.getName());
        holder.tvDesc.setText(menu.getDesc());
        // An empty description is hidden with GONE, so the row shows only the name.
        holder.tvDesc.setVisibility(IsNullOrEmpty.isEmpty(menu.getDesc()) ? View.GONE : View.VISIBLE);
        // Reset on every bind. CustomApplicationAdapter calls this method first and then makes the
        // check box visible again.
        holder.cbChecked.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks, which the Activity uses to run the
        // menu action.
        return true;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDesc;
        CheckBox cbChecked;

        ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            cbChecked = (CheckBox) view.findViewById(R.id.cb_checked);
        }
    }
}
