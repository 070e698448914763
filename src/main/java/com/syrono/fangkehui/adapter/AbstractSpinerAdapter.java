/*
 * Backs a drop-down list whose rows show each item's String.valueOf text and mark one row as
 * selected. refreshData swaps in a new list and selection and then redraws. getView reuses row
 * views through a ViewHolder kept in the view tag. IOnItemSelectListener is declared so callers
 * can report clicked positions.
 */
package com.syrono.fangkehui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框的列表：每行显示一项的文字，当前选中项高亮。
 * 选择结果通过 IOnItemSelectListener 回调位置。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the items; selIndex is clamped into the list and shown as selected.
     */
    public void refreshData(List<T> objects, int selIndex) {
        // A null list is replaced by an empty one so getCount never sees null.
        mObjects = objects != null ? objects : new ArrayList<T>();
        // The index is clamped into 0..size-1. For example, selIndex 7 with 3 items selects 2, and
        // -1 selects 0. An empty list also gives 0, which matches no row.
        mSelectItem = Math.max(0, Math.min(selIndex, mObjects.size() - 1));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their TextView is cached in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_abstractspiner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvItem.setText(String.valueOf(mObjects.get(pos)));
        // The background is set on every bind, so a recycled row does not keep an old highlight.
        holder.tvItem.setBackgroundColor(pos == mSelectItem ? Color.parseColor("#eeeeee") : Color.WHITE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvItem;

        ViewHolder(View view) {
            tvItem = (TextView) view.findViewById(R.id.tv_spiner_item);
        }
    }
}
