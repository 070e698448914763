/*
 * Range button that shows a min-max value from the entity and opens BoundActivity to choose a new
 * one. At construction a JSON value is split into min and max, shown as "min-max" followed by the
 * unit, and written back to the post map as a JSON object. When the entity's select string is a
 * JSON array, its preset ranges are copied into BoundEntity items and passed to the picker
 * together with the current bounds, which are recovered from the displayed text.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.BoundActivity;
import com.syrono.fangkehui.entity.BoundEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefineBoundView extends DefineBaseButton {
    public DefineBoundView(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, String textColor, String textAlign, Map postMap, InitNavigation initNavigation, int height,boolean showRightDrawbale) throws JSONException {
        super(context, jsonEntity, width, isPic, textColor, textAlign, postMap,initNavigation, height,showRightDrawbale);
        String value = jsonEntity.getValue();
        String name = jsonEntity.getName();
        String unit = jsonEntity.getUnit();
        String min, max;
        // An empty value or the literal "不限" shows the name in font_text, replacing any
        // placeholder the base constructor set.
        if (IsNullOrEmpty.isEmpty(value) || value.equals("不限")) {
            if (!IsNullOrEmpty.isEmpty(name)) {
                this.setText(name);
                this.setTextColor(getResources().getColor(R.color.font_text));
            }
        } else {
            //设置边界
            if (value.startsWith("{") && value.endsWith("}")) {
                // optString returns "" for a missing key, so {"min":"10"} gives min "10" and max
                // "".
                JSONObject jsonObject = new JSONObject(value);
                min = jsonObject.optString("min");
                max = jsonObject.optString("max");
                if (IsNullOrEmpty.isEmpty(min)) {
                    min = "";
                }
                if (IsNullOrEmpty.isEmpty(max)) {
                    max = "";
                }
                // Both bounds are needed for display: with unit "m" the value
                // {"min":"10","max":"20"} shows "10-20m", while a missing bound clears the text.
                if (IsNullOrEmpty.isEmpty(max) || IsNullOrEmpty.isEmpty(min))
                    this.setText("");
                else
                    this.setText(min + "-" + max + unit);
                // The map always gets both keys, even when one is empty, and this rebuilt object
                // replaces the id's earlier entry.
                postMap.put(jsonEntity.getId(), "{\"min\":\"" + min + "\",\"max\":\"" + max + "\"}");
                initNavigation.updateMap(postMap);
            }
            if (!isPic)
                this.setTextColor(getResources().getColor(R.color.main_color));
        }
        // The click listener is attached only when select is a JSON array; otherwise tapping the
        // button does nothing.
        if (jsonEntity.getSelect().startsWith("[") && jsonEntity.getSelect().endsWith("]")) {
            String select = jsonEntity.getSelect();
            JSONArray jsonArray = new JSONArray(select);
            final List<BoundEntity> boundData = new ArrayList<BoundEntity>();
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    BoundEntity boundEntity = new BoundEntity();
                    // Each element is read as an object; a missing name, min or max becomes "".
                    JSONObject data = jsonArray.optJSONObject(i);
                    boundEntity.setName(data.optString("name"));
                    boundEntity.setMax(data.optString("max"));
                    boundEntity.setMin(data.optString("min"));
                    boundData.add(boundEntity);
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BoundActivity.class);
                    String getString=getText().toString();
                    // The current bounds come from the shown text: "10-20m" splits into "10" and
                    // "20m", and cutting the unit gives "20". Text with no dash, or with more than
                    // one such as "-5-10", sends no min or max.
                    String[] strings=getString.split("-");
                    if(strings.length==2){
                        intent.putExtra("min",strings[0]);
                        String maxText=strings[1];
                        String unitText=jsonEntity.getUnit();
                        if(!IsNullOrEmpty.isEmpty(unitText) && maxText.endsWith(unitText)){
                            maxText=maxText.substring(0,maxText.length()-unitText.length());
                        }
                        intent.putExtra("max",maxText);
                    }
                    intent.putExtra("id", jsonEntity.getId());
                    // ArrayList is Serializable, so the presets can travel in the intent.
                    intent.putExtra("boundData", (Serializable) boundData);
                    intent.putExtra("name", jsonEntity.getName());
                    intent.putExtra("placeHolder", jsonEntity.getPlaceholder());
                    intent.putExtra("unit", jsonEntity.getUnit());
                    // The choice comes back to the activity's onActivityResult with request code
                    // Global.INTENT_SEND.
                    context.startActivityForResult(intent, Global.INTENT_SEND);
                }
            });
        }
    }
}
