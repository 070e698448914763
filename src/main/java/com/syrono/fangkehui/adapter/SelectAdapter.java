/*
 * Shows a list of strings with a check box on each row and keeps the tick state in a
 * position-keyed map rather than in the views. The constructor seeds that map from a
 * semicolon-separated preset string, or ticks every row when checkAll is set. A row tap flips one
 * entry and clearAll unticks all of them; both are followed by a redraw. Callers read the final
 * choice through getIsSelected.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrono.fangkehui.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 多选列表：每行一个选项和勾选框，点击行切换勾选。
 * 初始勾选来自 original（"A;C;" 形式），checkAll 为 true 时全部勾选。
 */
public class SelectAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> data;
    /**
     * Row position to ticked state, one entry per row.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public SelectAdapter(Activity activity, List<String> data, boolean checkAll, String original) {
        this.activity = activity;
        this.data = data;
        // A null preset behaves like an empty one. For example "A;C;" splits to ["A","C"] because
        // split drops trailing empty pieces, so rows "A" and "C" start ticked and row "B" does
        // not.
        List<String> preset = Arrays.asList((original == null ? "" : original).split(";"));
        // A null data list leaves the map empty, and the list shows no rows.
        for (int i = 0; data != null && i < data.size(); i++) {
            isSelected.put(i, checkAll || preset.contains(data.get(i)));
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Unticks every row.
     */
    public void clearAll() {
        // Putting an existing key while iterating keySet only replaces values and does not change
        // the key set, so no ConcurrentModificationException is thrown.
        for (Integer key : isSelected.keySet()) {
            isSelected.put(key, false);
        }
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSelect.setText(data.get(position));
        // The check box is set from the map on every bind, so a recycled view never carries
        // another row's tick.
        holder.cbSelect.setChecked(isSelected.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the state; the redraw then updates the check
                // box.
                isSelected.put(position, !isSelected.get(position));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvSelect;
        CheckBox cbSelect;

        ViewHolder(View view) {
            tvSelect = (TextView) view.findViewById(R.id.tv_select);
            cbSelect = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
