/*
 * Shows one row per searchable field for the same typed text. Each row shows the field name
 * followed by a full-width colon, then the search text given at construction. A null key list
 * shows no rows, and rows are recycled through a ViewHolder kept in the view tag.
 */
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
 * 模糊查询：每个可查询的字段一行，显示“字段：输入内容”
 */
public class FuzzyQueryAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> keys;
    private String text;

    public FuzzyQueryAdapter(Activity activity, List<String> keys, String text) {
        this.activity = activity;
        this.keys = keys;
        this.text = text;
    }

    @Override
    public int getCount() {
        return keys == null ? 0 : keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_fuzzyquery, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For key "Name" and text "ab", the two views show "Name：" and "ab". The text has no
        // setter, so a different query needs a new adapter.
        holder.tvKey.setText(keys.get(position) + "：");
        holder.tvText.setText(text);
        return convertView;
    }

    static class ViewHolder {
        TextView tvKey;
        TextView tvText;

        ViewHolder(View view) {
            tvKey = (TextView) view.findViewById(R.id.tv_key);
            tvText = (TextView) view.findViewById(R.id.tv_text);
        }
    }
}
