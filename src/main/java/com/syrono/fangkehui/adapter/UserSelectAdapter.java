/*
 * Binds user search results to two-line rows, with the name above the department. It uses the
 * usual holder pattern: the two TextViews are looked up once per inflated view and kept in its
 * tag, so a recycled row only has its text reset.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.UserSelectEntity;

import java.util.List;

/**
 * 人员搜索结果：姓名，下方显示所属部门
 */
public class UserSelectAdapter extends BaseAdapter {
    private Activity activity;
    private List<UserSelectEntity> data;

    public UserSelectAdapter(Activity activity, List<UserSelectEntity> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null result list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_userselect, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserSelectEntity entity = data.get(position);
        holder.tvUsername.setText(entity.getUsername());
        holder.tvDepartment.setText(entity.getDepartment());
        return convertView;
    }

    /**
     * Caches the two text views found in item_userselect, so getView skips findViewById on
     * recycled rows.
     */
    static class ViewHolder {
        TextView tvUsername;
        TextView tvDepartment;

        ViewHolder(View view) {
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvDepartment = (TextView) view.findViewById(R.id.tv_department);
        }
    }
}
