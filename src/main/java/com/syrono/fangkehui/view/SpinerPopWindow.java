/*
 * Shows a focusable PopupWindow whose content is a ListView backed by an anonymous
 * AbstractSpinerAdapter of strings. refreshData hands the list and the selected index to the
 * adapter and keeps the list. A tap marks that position selected in the adapter, closes the popup
 * and then reports the position to the listener.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrono.fangkehui.adapter.AbstractSpinerAdapter;

import java.util.List;

/**
 * Drop-down list of texts; a tap closes it and reports the position to the item listener.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final AbstractSpinerAdapter<String> adapter;
    private AbstractSpinerAdapter.IOnItemSelectListener itemListener;
    /**
     * Kept so a tap can re-send the same list with the new selection.
     */
    private List<String> items;

    public SpinerPopWindow(Context context) {
        super(context);
        adapter = new AbstractSpinerAdapter<String>(context) {
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        itemListener = listener;
    }

    /** Replaces the items; selIndex is the one shown as selected. */
    public void refreshData(List<String> list, int selIndex) {
        items = list;
        adapter.refreshData(list, selIndex);
    }

    /** The text at a position. */
    protected String getItem(int position) {
        return (String) adapter.getItem(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is updated before dismissing, so the next showing highlights the tapped item;
        // the listener is optional.
        adapter.refreshData(items, position);
        dismiss();
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }
}
