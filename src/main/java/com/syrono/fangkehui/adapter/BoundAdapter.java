/*
 * Supplies TextRowAdapter with each BoundEntity's name as the cell text, drawn with the item_bound
 * layout.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.BoundEntity;

import java.util.List;

/**
 * 差值选择的预设区间：每格显示区间名称
 */
public class BoundAdapter extends TextRowAdapter<BoundEntity> {
    public BoundAdapter(Activity activity, List<BoundEntity> data) {
        super(activity, data, R.layout.item_bound);
    }

    @Override
    protected String text(BoundEntity item) {
        return item.getName();
    }
}
