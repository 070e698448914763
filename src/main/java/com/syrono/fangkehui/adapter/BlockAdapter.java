/*
 * Supplies TextRowAdapter with each RoomCodeSelectEntity's block as the row text, drawn in
 * item_block rows.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.RoomCodeSelectEntity;

import java.util.List;

/**
 * 座栋列表：每行显示一个 block 名称
 */
public class BlockAdapter extends TextRowAdapter<RoomCodeSelectEntity> {
    public BlockAdapter(Activity activity, List<RoomCodeSelectEntity> data) {
        super(activity, data, R.layout.item_block);
    }

    @Override
    protected String text(RoomCodeSelectEntity item) {
        return item.getBlock();
    }
}
