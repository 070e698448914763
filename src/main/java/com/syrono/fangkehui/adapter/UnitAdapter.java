package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.UnitRoomEntity;

import java.util.List;

/**
 * 单元列表：每行显示一个 unit 名称
 */
public class UnitAdapter extends BaseAdapter {
    private Activity activity;
    private List<UnitRoomEntity> data;

    public UnitAdapter(Activity activity, List<UnitRoomEntity> data) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_unit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvUnit.setText(data.get(position).getUnit());
        return convertView;
    }

    static class ViewHolder {
        TextView tvUnit;

        ViewHolder(View view) {
            tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        }
    }
}
