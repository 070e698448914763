/*
 * Form button for choosing a district and region. A braced JSON preset is shown as
 * "district-region". It is rewritten into the map with district, district_id, region and
 * region_id. A tap opens the area picker in single-select mode, which reports back to the activity
 * under Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.AreaSelectActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineRegionSelectView extends DefineBaseButton {
    /**
     * Throws JSONException when a value starting with "{" and ending with "}" is not valid JSON.
     */
    public DefineRegionSelectView(final Activity context, final WidgetEntity widgetEntity, int width, boolean edit, String color, String align, final Map map, InitNavigation initNavigation, int position, boolean sub) throws JSONException {
        super(context, widgetEntity, width, edit, color, align, map, initNavigation, position, sub);

        String value = widgetEntity.getValue();
        String name = widgetEntity.getName();
        if (!IsNullOrEmpty.isEmpty(value)) {
            // A non-empty value that is not braced is neither shown nor stored; only the colour
            // below applies.
            if (value.startsWith("{") && value.endsWith("}")) {
                JSONObject json = new JSONObject(value);
                // Example: {"district":"A","region":"B"} shows "A-B". A missing key reads as "",
                // so a value with only region B shows "-B".
                this.setText(json.optString("district") + "-" + json.optString("region"));

                // Copies just these four keys, dropping any others and turning missing ones into
                // empty strings.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("district", json.optString("district"));
                jsonObject.put("district_id", json.optString("district_id"));
                jsonObject.put("region", json.optString("region"));
                jsonObject.put("region_id", json.optString("region_id"));
                map.put(widgetEntity.getId(), jsonObject.toString()); //默认值
                initNavigation.updateMap(map);
            }

            if (!edit) {
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else if (!IsNullOrEmpty.isEmpty(name)) {
            this.setText(name);
            this.setTextColor(getResources().getColor(R.color.font_text));
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, AreaSelectActivity.class);
                it.putExtra(Global.KEY_AREA_SELECT, Global.KEY_AREA_SINGLE_SELECT);
                it.putExtra("id", widgetEntity.getId());
                it.putExtra("name", widgetEntity.getName());
                it.putExtra("placeHolder", widgetEntity.getPlaceholder());
                context.startActivityForResult(it, Global.INTENT_SEND);
            }
        });

    }
}
