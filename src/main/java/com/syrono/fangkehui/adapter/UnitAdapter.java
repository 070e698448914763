/*
 * Lists UnitRoomEntity items through TextRowAdapter; each item_unit row shows the item's getUnit()
 * value.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.UnitRoomEntity;

import java.util.List;

/**
 * 单元列表：每行显示一个 unit 名称
 */
public class UnitAdapter extends TextRowAdapter<UnitRoomEntity> {
    public UnitAdapter(Activity activity, List<UnitRoomEntity> data) {
        super(activity, data, R.layout.item_unit);
    }

    @Override
    protected String text(UnitRoomEntity item) {
        return item.getUnit();
    }
}
