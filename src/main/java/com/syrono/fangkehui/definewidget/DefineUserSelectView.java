/*
 * Builds a button-style field that opens UserSelectActivity for choosing a user, started for a
 * result under Global.INTENT_SEND so the hosting activity gets the choice. At construction, a
 * brace-wrapped JSON preset shows its username and is stored in the shared form map; with no
 * value, the field name is shown as a prompt.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.UserSelectActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineUserSelectView extends DefineBaseButton {
    public DefineUserSelectView(final Activity activity, final WidgetEntity widgetEntity,
                                int position, boolean canEdit, String str_base_url,String str_layout_name, final Map map, InitNavigation initNavigation, int button_bg, boolean hasPlaceholderHint) throws JSONException {
        super(activity, widgetEntity, position, canEdit, str_base_url, str_layout_name,map, initNavigation, button_bg, hasPlaceholderHint);

        final String value = widgetEntity.getValue();
        String str_text = widgetEntity.getName();
        if (!IsNullOrEmpty.isEmpty(value)) {
            // 如果值是json字符串，则解析出其中的username值
            if (value.startsWith("{") && value.endsWith("}")) {
                // Only department_id, user_id and username are kept, and optString turns a missing
                // key into an empty string. A non-empty value that is not brace-wrapped is neither
                // shown nor stored here.
                JSONObject jsonObject = new JSONObject(value);
                this.setText(jsonObject.optString("username"));
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("department_id", jsonObject.optString("department_id"));
                jsonObject1.put("user_id", jsonObject.optString("user_id"));
                jsonObject1.put("username", jsonObject.optString("username"));
                map.put(widgetEntity.getId(), jsonObject1.toString());
                initNavigation.updateMap(map);
            }
            // A preset value gets main_color only when canEdit is false.
            if (!canEdit) {
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            // 值是空时，则显示该字段的名称
            if (!IsNullOrEmpty.isEmpty(str_text)) {
                this.setText(str_text);
                this.setTextColor(this.getResources().getColor(R.color.font_text));
            }

        }


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No current value is passed; the activity receives only the id, name and
                // placeholder.
                Intent intent = new Intent(activity, UserSelectActivity.class);
                intent.putExtra("id", widgetEntity.getId());
                intent.putExtra("name", widgetEntity.getName());
                intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
                activity.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
    }
}
