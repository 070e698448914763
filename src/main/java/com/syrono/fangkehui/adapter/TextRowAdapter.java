/*
 * Base for lists whose row is a single TextView. Subclasses pass a layout id and supply text(),
 * and getView inflates that layout once per recycled view and sets its text. The layout's root
 * must itself be a TextView, because the row view is cast to TextView directly.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list whose rows are one text each: the row layout is a single TextView.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    private final Activity activity;
    private final List<T> data;
    private final int layout;

    /**
     * The constructor is package-private, so only adapters in this package can extend this class.
     */
    TextRowAdapter(Activity activity, List<T> data, int layout) {
        this.activity = activity;
        this.data = data;
        this.layout = layout;
    }

    /** The text of one row. */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layout, null);
        }
        ((TextView) convertView).setText(text(data.get(position)));
        return convertView;
    }
}
