/*
 * Drives one column of a cascading picker: each row shows a LinkageEntity label, and the row at
 * selectItem gets a grey background. Every row view is tagged with the column index so the hosting
 * activity's click handler can tell which column was tapped. The label view is kept under the
 * tv_label key so that the plain tag stays free for the column index. setData swaps in a new
 * column's items and resets the selection, and setSelectItem moves the highlight and redraws.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.LinkageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 级联选择的一列：显示每项的 label，选中项高亮。
 * 每行的 tag 是本列的序号，ScrollListViewActivity 据此找到被点击的列。
 */
public class ScrollListViewAdapter extends BaseAdapter {
    private Activity activity;
    private List<LinkageEntity> data;
    /**
     * Index of this column among the picker's columns; written as each row's plain tag.
     */
    private int column;
    private int selectItem = -1;

    public ScrollListViewAdapter(Activity activity, ArrayList<LinkageEntity> data, int column) {
        this.activity = activity;
        this.data = data;
        this.column = column;
    }

    public List<LinkageEntity> getData() {
        return data;
    }

    /**
     * New items for this column; the old selection no longer applies.
     */
    public void setData(ArrayList<LinkageEntity> data) {
        this.data = data;
        // Unlike setSelectItem, this does not call notifyDataSetChanged, so the list is not
        // redrawn until the caller refreshes it.
        selectItem = -1;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvLabel;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_scrolllistview, null);
            tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
            // The TextView is stored under a keyed tag because the plain setTag(Object) below
            // holds the column index.
            convertView.setTag(R.id.tv_label, tvLabel);
        } else {
            tvLabel = (TextView) convertView.getTag(R.id.tv_label);
        }
        // The plain tag is the column index read by the activity's item click.
        convertView.setTag(column);
        tvLabel.setText(data.get(position).getLabel());
        convertView.setBackgroundColor(position == selectItem ? Color.parseColor("#eeeeee") : Color.WHITE);
        return convertView;
    }
}
