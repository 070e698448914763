package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.RoomCodeSelectEntity;

import java.util.List;

/**
 * 座栋列表：每行显示一个 block 名称
 */
public class BlockAdapter extends BaseAdapter {
    private Activity activity;
    private List<RoomCodeSelectEntity> data;

    public BlockAdapter(Activity activity, List<RoomCodeSelectEntity> data) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_block, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvBlock.setText(data.get(position).getBlock());
        return convertView;
    }

    static class ViewHolder {
        TextView tvBlock;

        ViewHolder(View view) {
            tvBlock = (TextView) view.findViewById(R.id.tv_block);
        }
    }
}
