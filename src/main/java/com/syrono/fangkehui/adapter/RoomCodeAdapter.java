package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;

import java.util.List;

/**
 * 门牌号列表：每行显示一个房号
 */
public class RoomCodeAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> data;

    public RoomCodeAdapter(Activity activity, List<String> data) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_roomcode, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvRoomCode.setText(data.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tvRoomCode;

        ViewHolder(View view) {
            tvRoomCode = (TextView) view.findViewById(R.id.tv_roomcode);
        }
    }
}
