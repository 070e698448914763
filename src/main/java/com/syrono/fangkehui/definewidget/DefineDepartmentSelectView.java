/*
 * Department picker button that shows the department name from a JSON value and stores a trimmed
 * object of department_id and department in the post map before pushing the map to InitNavigation.
 * Tapping opens DepartmentActivity with the entity's id, name and placeholder, and the choice
 * returns to the hosting activity with request code Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.DepartmentActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineDepartmentSelectView extends DefineBaseButton {
    public DefineDepartmentSelectView(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, String textColor, String textAlign, Map postMap, InitNavigation initNavigation, int height,boolean showRightDrawbale) throws JSONException {
        super(context, jsonEntity, width, isPic, textColor, textAlign, postMap,initNavigation, height,showRightDrawbale);
        String value = jsonEntity.getValue();
        String name = jsonEntity.getName();

        // An empty value shows the name in font_text, overriding any placeholder the base
        // constructor set.
        if (IsNullOrEmpty.isEmpty(value)) {
            if (!IsNullOrEmpty.isEmpty(name)) {
                this.setText(name);
                this.setTextColor(getResources().getColor(R.color.font_text));
            }
        } else {
            if (value.startsWith("{") && value.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(value);
                this.setText(jsonObject.optString("department"));
                // {"department_id":"7","department":"Sales","x":1} is stored as
                // {"department_id":"7","department":"Sales"}; missing keys become "" and
                // everything else is dropped.
                postMap.put(jsonEntity.getId(), new JSONObject().put("department_id", jsonObject.optString("department_id")).put("department", jsonObject.optString("department")).toString());
                initNavigation.updateMap(postMap);
            }
            // A non-JSON value is neither shown nor stored, but a plain button still turns
            // main_color.
            if (!isPic)
                this.setTextColor(getResources().getColor(R.color.main_color));
        }

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, DepartmentActivity.class);
                intent.putExtra("id", jsonEntity.getId());
                intent.putExtra("name", jsonEntity.getName());
                intent.putExtra("placeHolder", jsonEntity.getPlaceholder());
                context.startActivityForResult(intent, Global.INTENT_SEND);

            }
        });
    }
}
