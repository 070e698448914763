package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.DepartmentEntity;

import java.util.List;

/**
 * 部门搜索结果：每行显示部门名称
 */
public class DepartmentSearchAdapter extends BaseAdapter {
    private Activity activity;
    private List<DepartmentEntity> data;

    public DepartmentSearchAdapter(Activity activity, List<DepartmentEntity> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_departmentsearch, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvDepartment.setText(data.get(position).getDepartment());
        return convertView;
    }

    static class ViewHolder {
        TextView tvDepartment;

        ViewHolder(View view) {
            tvDepartment = (TextView) view.findViewById(R.id.tv_department);
        }
    }
}
