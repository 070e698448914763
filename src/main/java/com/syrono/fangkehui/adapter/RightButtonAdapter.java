/*
 * Fills the popup menu of the title bar's right button: TextRowAdapter inflates item_rightbutton
 * and sets each row's text to the entry's title.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionDataEntity;

import java.util.List;

/**
 * 标题栏右侧按钮的弹出菜单：每行显示一项的 title
 */
public class RightButtonAdapter extends TextRowAdapter<ActionDataEntity> {
    public RightButtonAdapter(Activity activity, List<ActionDataEntity> data) {
        super(activity, data, R.layout.item_rightbutton);
    }

    @Override
    protected String text(ActionDataEntity item) {
        return item.getTitle();
    }
}
