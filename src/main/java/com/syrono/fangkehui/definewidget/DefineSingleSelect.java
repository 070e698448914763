/*
 * Builds a button-style form field whose tap opens SingleSelectActivity with a list of options,
 * the text now shown and the widget's id, name and placeholder. The activity is started for a
 * result under Global.INTENT_SEND, so the hosting activity receives the choice. The constructor
 * shows and stores any preset value in the shared map. It then picks the option source from the
 * select string: '#'-separated text, a JSON array of objects with text keys, or a named entry in
 * the cached base configuration that initView unpacks.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.SingleSelectActivity;
import com.syrono.fangkehui.entity.BaseConfigEntity;
import com.syrono.fangkehui.entity.BaseConfigListEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefineSingleSelect extends DefineBaseButton {

    /**
     * Base configuration parsed from SharedPreferences, read only in the lookup-by-name branch.
     */
    private BaseConfigListEntity entity;

    public DefineSingleSelect(final Activity context, final WidgetEntity widgetEntity,
                              int position, boolean isAlwaysRead, String str_base_url,String str_layout_name, Map map,
                              InitNavigation initNavigation, int button_bg, boolean hasPlaceholderHint) throws JSONException {
        super(context, widgetEntity, position, isAlwaysRead, str_base_url, str_layout_name,map, initNavigation, button_bg, hasPlaceholderHint);
        entity = new BaseConfigListEntity();

        final String value = widgetEntity.getValue();
        String str_text = widgetEntity.getName();
        if (!IsNullOrEmpty.isEmpty(value)) {
            // 如果值是json字符串，则解析出其中的text值
            if (value.startsWith("{") && value.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(value);
                this.setText(jsonObject.optString("text"));
                // A brace-wrapped value is reduced to its text and value keys, each JSON-escaped,
                // so the map holds a two-key object; invalid JSON throws JSONException.
                map.put(widgetEntity.getId(), "{\"text\":" + JSONObject.quote(jsonObject.optString("text")) + ",\"value\":" + JSONObject.quote(jsonObject.optString("value")) + "}");
                initNavigation.updateMap(map);
            }else{
                this.setText(widgetEntity.getValue());
                map.put(widgetEntity.getId(), this.getText().toString());
                initNavigation.updateMap(map);
            }
            // When isAlwaysRead is false, a preset value gets main_color, the colour used for a
            // chosen value.
            if (!isAlwaysRead) {
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            // 值是空时，则显示该字段的名称
            if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
                this.setText(str_text);
                this.setTextColor(this.getResources().getColor(R.color.font_text));
            }

        }
        if (widgetEntity.getSelect().contains("#")) {
            // Arrays.asList returns a fixed-size list that is Serializable, which the cast for
            // putExtra relies on; "A#B" gives the options A and B.
            final List<String> selectDatas = Arrays.asList(widgetEntity.getSelect().split("#"));
            final String[] array_select_show = widgetEntity.getSelect().split("#");
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    // Passes the text now shown; with nothing chosen, this is the field name used
                    // as a prompt, not an option.
                    intent.putExtra(Global.KEY_SINGLE_SELECTED, getText().toString());
                    intent.putExtra("singleselect", (Serializable) selectDatas);
                    intent.putExtra("id", widgetEntity.getId());
                    intent.putExtra("name", widgetEntity.getName());
                    intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    // This class does not update the text or the map on a pick; the result goes to
                    // the activity's onActivityResult with request code INTENT_SEND.
                    context.startActivityForResult(intent, Global.INTENT_SEND);
                }
            });
        }else if(widgetEntity.getSelect().startsWith("[") && widgetEntity.getSelect().endsWith("]")){
            String json_array = widgetEntity.getSelect();
            // Each element must be an object with a text key, or JSONException is thrown. The list
            // sent to the activity holds each object's full JSON, e.g. {"text":"Yes","value":"1"},
            // not just its text.
            JSONArray array = new JSONArray(json_array);
            String[] obj_arr = new String[array.length()];
            String[] array_select_value = new String[array.length()];
            final List<String> listSelectData = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                obj_arr[i] = object.toString();
                array_select_value[i] = object.getString("text");
            }
            for (int i = 0; i < obj_arr.length; i++) {
                listSelectData.add(i, obj_arr[i]);
            }

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SingleSelectActivity.class);
                    intent.putExtra(Global.KEY_SINGLE_SELECTED, getText().toString());
                    intent.putExtra("singleselect", (Serializable) listSelectData);
                    intent.putExtra("id", widgetEntity.getId());
                    intent.putExtra("name", widgetEntity.getName());
                    intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    context.startActivityForResult(intent, Global.INTENT_SEND);
                }
            });

        } else {
            // The base configuration is cached in a SharedPreferences file named from baseUri,
            // opened in private mode; if the baseconfig key is missing or empty, no click listener
            // is installed here.
            SharedPreferences sharedPreferences = context.getSharedPreferences(Utils.dealBaseUri(baseUri),
                    0);
            String str = sharedPreferences.getString("baseconfig", null);
            if (!IsNullOrEmpty.isEmpty(str)) {
                entity.setData(JSON.parseArray(str, BaseConfigEntity.class));
                if (entity.getData() != null || entity.getData().size() > 0) {
                    initView(context, widgetEntity, entity.getData());
                }
            }
        }

    }

    /**
     * Looks up the base-config entry named by the select string, with the last match winning, and
     * strips its value into plain options. ["Red","Blue"] becomes "Red","Blue", is split on
     * commas, and each piece drops its first and last character, giving Red and Blue.
     */
    private void initView(final Activity activity, final WidgetEntity widgetEntity,
                          List<BaseConfigEntity> data) {
        String str = null;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getName().equals(widgetEntity.getSelect())) {
                    str = data.get(i).getValue().substring(1, data.get(i).getValue().length() - 1);
                }
            }

        }

        if (!IsNullOrEmpty.isEmpty(str)) {
            String[] array_select = str.split(",");
            if (array_select != null && array_select.length > 0) {
                for (int i = 0; i < array_select.length; i++) {
                    array_select[i] = array_select[i].substring(
                            1, array_select[i].length() - 1);
                }
            }

            // The options are sent as a fixed-size list backed by array_select.
            final List<String> listSelectData = Arrays.asList(array_select);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SingleSelectActivity.class);
                    intent.putExtra(Global.KEY_SINGLE_SELECTED, getText().toString());
                    intent.putExtra("singleselect", (Serializable) listSelectData);
                    intent.putExtra("id", widgetEntity.getId());
                    intent.putExtra("name", widgetEntity.getName());
                    intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    activity.startActivityForResult(intent, Global.INTENT_SEND);
                }
            });
        } else {
            // With no matching entry, or an empty [] value, the select string itself is the sole
            // option.
            final List<String> listSelectData = new ArrayList<>();
            listSelectData.add(widgetEntity.getSelect());
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SingleSelectActivity.class);
                    intent.putExtra(Global.KEY_SINGLE_SELECTED, getText().toString());
                    intent.putExtra("singleselect", (Serializable) listSelectData);
                    intent.putExtra("id", widgetEntity.getId());
                    intent.putExtra("name", widgetEntity.getName());
                    intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    activity.startActivityForResult(intent, Global.INTENT_SEND);
                }
            });
        }

    }

}
