/*
 * Form button that opens the map location screen on tap, passing the widget's id, name and
 * placeholder. The hosting activity receives the pick under request code Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.MapLocationActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;

import java.util.Map;

/**
 * @description:自定义地图定位选择控件
 */
public class DefineMapLocation extends DefineBaseButton {

    public DefineMapLocation(final Activity context, final WidgetEntity widgetEntity, int width, boolean edit, String color, String align, final Map map, InitNavigation initNavigation, int position, boolean sub) {
        super(context, widgetEntity, width, edit, color, align, map, initNavigation, position, sub);

        // Set after the base constructor, so main_color replaces any colour it applied, whatever
        // edit and color are.
        this.setTextColor(getResources().getColor(R.color.main_color));

        this.setOnClickListener(new OnClickListener()

        {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, MapLocationActivity.class);

                it.putExtra("id", widgetEntity.getId());
                it.putExtra("name", widgetEntity.getName());
                it.putExtra("placeHolder", widgetEntity.getPlaceholder());
                // The result goes to this activity's onActivityResult; this class never writes the
                // map itself.
                context.startActivityForResult(it, Global.INTENT_SEND);
            }
        });
    }
}
