/*
 * Lists room codes through TextRowAdapter, showing each string as it is in an item_roomcode row.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;

import com.syrono.fangkehui.R;

import java.util.List;

/**
 * 门牌号列表：每行显示一个房号
 */
public class RoomCodeAdapter extends TextRowAdapter<String> {
    public RoomCodeAdapter(Activity activity, List<String> data) {
        super(activity, data, R.layout.item_roomcode);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
