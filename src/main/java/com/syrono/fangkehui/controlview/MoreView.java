/*
 * Reuses BaseButton's layout for a "more" link and overrides its label with the widget's value,
 * even one with braces, or else its name. Tapping runs the widget's action through ActionUtil with
 * the shared map and does nothing when no action is set.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.view.View;

import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * 跳转更多
 */

public class MoreView extends BaseButton {

    public MoreView(Activity context, int dataIndex, final int index, final List<WidgetEntity> data, final Map map, String desStr,
                    boolean isPic, int color) {
        super(context, dataIndex, index, data, desStr, isPic, color);
        String text = data.get(index).getValue();
        String name = data.get(index).getName();
        if (!IsNullOrEmpty.isEmpty(text)) {
            this.setText(text);
        } else if (!IsNullOrEmpty.isEmpty(name)) {
            this.setText(name);
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(index).getAction() != null) {
                    ActionUtil util = new ActionUtil(context, data.get(index).getAction(), null, map, null,null);
                    util.ActionClick();
                }
            }
        });
    }
}
