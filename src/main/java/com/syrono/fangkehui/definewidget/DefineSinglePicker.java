/*
 * Builds a button-style form field that lets the user pick one option from a bottom wheel and
 * writes the choice into the shared form map under the widget id, calling InitNavigation.updateMap
 * after each change. The constructor first shows and stores any preset value. It then picks the
 * option source from the widget's select string: a '#'-separated list, a JSON array of objects
 * with a text key, or otherwise the name of an entry in the base configuration cached in
 * SharedPreferences, which initView unpacks. Each source installs its own click listener; picking
 * stores a value and clearing stores an empty string.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.BaseConfigEntity;
import com.syrono.fangkehui.entity.BaseConfigListEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.service.SelectCallBack;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.TimeUtil;
import com.syrono.fangkehui.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefineSinglePicker extends DefineBaseButton {

    /**
     * Receives onSelectedRefresh after a change when isPic is false; in the initView branches only
     * clearing calls it.
     */
    private SelectCallBack callBack;
    private Activity activity;
    /**
     * Base configuration list parsed from SharedPreferences, read only by the branch that looks
     * the select string up by name.
     */
    private BaseConfigListEntity entity;
    private InitNavigation initNavigation;

    public DefineSinglePicker(final Activity activity, final WidgetEntity widgetEntity,
                              int position, final Map map, SelectCallBack callBack, final boolean isPic,
                              final InitNavigation initNavigation, String baseUri, String str_layout_name,
                              int button_bg, boolean hasPlaceholderHint) throws JSONException {
        super(activity, widgetEntity, position, isPic, baseUri, str_layout_name, map, initNavigation, button_bg, hasPlaceholderHint);
        this.activity = activity;
        this.callBack = callBack;
        this.initNavigation = initNavigation;
        entity = new BaseConfigListEntity();
        final String value = widgetEntity.getValue();
        String str_text = widgetEntity.getName();
        // A preset value is shown and written into the map at once, so the form holds it even if
        // the picker is never opened.
        if (!IsNullOrEmpty.isEmpty(value)) {
            // 如果值是json字符串，则解析出其中的text值
            if (value.startsWith("{") && value.endsWith("}")) {
                // Throws JSONException if a brace-wrapped value is not valid JSON. The stored form
                // keeps only text and value, each escaped by JSONObject.quote, and a missing key
                // becomes an empty string, so {"text":"A"} is stored as {"text":"A","value":""}.
                JSONObject jsonObject = new JSONObject(value);
                this.setText(jsonObject.optString("text"));
                map.put(widgetEntity.getId(), "{\"text\":" + JSONObject.quote(jsonObject.optString("text")) + ",\"value\":" + JSONObject.quote(jsonObject.optString("value")) + "}");
                initNavigation.updateMap(map);
            }else{
                this.setText(widgetEntity.getValue());
                // Plain presets are stored exactly as shown.
                map.put(widgetEntity.getId(), this.getText().toString());
                initNavigation.updateMap(map);
            }

        } else {
            // 值是空时，则显示该字段的名称
            if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
                this.setText(str_text);
                // The font_text colour marks the name as a prompt; a real pick switches to
                // main_color.
                this.setTextColor(this.getResources().getColor(R.color.font_text));
            }

        }
        // A single option written without '#' is not treated as a list here; it falls through to
        // the JSON-array test and then to the base-config lookup by name.
        if (widgetEntity.getSelect().contains("#")) {
            // String.split drops trailing empty pieces, so "A#B#" gives the two options A and B,
            // while a leading '#' yields an empty first option.
            final String[] array_select_show = widgetEntity.getSelect().split("#");
            final ArrayList<String> listData = new ArrayList<>();
            if (array_select_show != null && array_select_show.length > 0) {
                for (int i = 0; i < array_select_show.length; i++) {
                    listData.add(i, array_select_show[i]);
                }
            }
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeUtil.alertBottomWheelOption(activity, listData, new TimeUtil.OnWheelViewClick() {

                        @Override
                        public void onClick(View view, int postion) {
                            // The wheel index points straight into listData; here the shown text
                            // and the stored value are the same string.
                            setText(listData.get(postion));
                            setTextColor(getResources().getColor(R.color.main_color));
                            map.put(widgetEntity.getId(), listData.get(postion));
                            initNavigation.updateMap(map);
                            if (!isPic) {
                                DefineSinglePicker.this.callBack.onSelectedRefresh();
                            }
                        }

                        @Override
                        public void onEmpty() {
                            if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
                                setText(widgetEntity.getName());
                                setTextColor(getResources().getColor(R.color.font_text));
                            }
                            if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
                                setText(widgetEntity.getPlaceholder());
                                setTextColor(getResources().getColor(R.color.font_text2));
                            }
                            map.put(widgetEntity.getId(), "");
                            initNavigation.updateMap(map);
                            if (!isPic) {
                                DefineSinglePicker.this.callBack.onSelectedRefresh();
                            }
                        }
                    });
                }
            });
        } else if(widgetEntity.getSelect().startsWith("[") && widgetEntity.getSelect().endsWith("]")){
            // Each element must be an object with a text key, or getJSONObject or getString throws
            // JSONException and the constructor fails. For [{"text":"Yes","value":"1"}] the wheel
            // shows Yes and the map receives the whole object string.
            String json_array = widgetEntity.getSelect();
            JSONArray array = new JSONArray(json_array);
            String[] obj_arr = new String[array.length()];
            // The two arrays and the two lists share indices, so one wheel position links a
            // display text to its full JSON object.
            final String[] array_select_value = new String[array.length()];
            final ArrayList<String> listSelectData = new ArrayList<>();
            final ArrayList<String> listSelect = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                obj_arr[i] = object.toString();
                array_select_value[i] = object.getString("text");
            }
            for (int i = 0; i < obj_arr.length; i++) {
                listSelectData.add(i, obj_arr[i]);
            }
            for (int i = 0; i < array_select_value.length; i++) {
                listSelect.add(i, array_select_value[i]);
            }
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeUtil.alertBottomWheelOption(activity, listSelect, new TimeUtil.OnWheelViewClick() {

                        @Override
                        public void onClick(View view, int postion) {
                            setText(listSelect.get(postion));
                            setTextColor(getResources().getColor(R.color.main_color));
                            map.put(widgetEntity.getId(), listSelectData.get(postion));
                            initNavigation.updateMap(map);
                            if (!isPic) {
                                DefineSinglePicker.this.callBack.onSelectedRefresh();
                            }
                        }

                        @Override
                        public void onEmpty() {
                            if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
                                setText(widgetEntity.getName());
                                setTextColor(getResources().getColor(R.color.font_text));
                            }
                            if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
                                setText(widgetEntity.getPlaceholder());
                                setTextColor(getResources().getColor(R.color.font_text2));
                            }
                            map.put(widgetEntity.getId(), "");
                            initNavigation.updateMap(map);
                            if (!isPic) {
                                DefineSinglePicker.this.callBack.onSelectedRefresh();
                            }
                        }
                    });
                }
            });

        } else {
            // The base configuration is cached in a SharedPreferences file named from baseUri via
            // Utils.dealBaseUri, opened in mode 0 (private).
            SharedPreferences sharedPreferences = activity.getSharedPreferences(Utils.dealBaseUri(this.baseUri),
                    0);
            // If the baseconfig entry is missing or empty, this constructor installs no click
            // listener.
            String str = sharedPreferences.getString("baseconfig", null);
            if (!IsNullOrEmpty.isEmpty(str)) {
                // fastjson maps the cached JSON array onto BaseConfigEntity objects, each read
                // here for its name and value.
                entity.setData(JSON.parseArray(str, BaseConfigEntity.class));
                if (entity.getData() != null || entity.getData().size() > 0) {
                    initView(activity, widgetEntity, entity.getData(), map, isPic);
                }
            }
        }
    }

    /**
     * Finds the base-config entry whose name equals the select string and turns its bracketed
     * value into wheel options; the loop does not stop at a match, so the last match wins. A value
     * such as ["Red","Blue"] loses its outer brackets, giving "Red","Blue". It is then split on
     * every comma, and each piece loses its first and last character, leaving Red and Blue, so
     * options cannot contain commas.
     */
    private void initView(final Activity activity, final WidgetEntity widgetEntity,
                          List<BaseConfigEntity> list, final Map map, final boolean isPic) {
        String str = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(widgetEntity.getSelect())) {
                    str = list.get(i).getValue().substring(1, list.get(i).getValue().length() - 1);
                }
            }

        }

        // With no matching entry, or an entry value of just [], str is empty and the select string
        // itself becomes the only option.
        if (!IsNullOrEmpty.isEmpty(str)) {
            String[] array_select = str.split(",");
            String[] array_select_show = null;
            if (array_select != null && array_select.length > 0) {
                for (int i = 0; i < array_select.length; i++) {
                    array_select[i] = array_select[i].substring(
                            1, array_select[i].length() - 1);
                }
                array_select_show = array_select;
            }
            final ArrayList<String> listData = new ArrayList<>();
            if (array_select_show != null && array_select_show.length > 0) {
                for (int i = 0; i < array_select_show.length; i++) {
                    listData.add(i, array_select_show[i]);
                }
            }
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeUtil.alertBottomWheelOption(activity, listData, new TimeUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            // A pick in this branch updates only the text and the map; it does not
                            // call onSelectedRefresh.
                            setText(listData.get(postion));
                            setTextColor(getResources().getColor(R.color.main_color));
                            map.put(widgetEntity.getId(), listData.get(postion));
                            initNavigation.updateMap(map);
                        }

                        @Override
                        public void onEmpty() {
                            if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
                                setText(widgetEntity.getName());
                                setTextColor(getResources().getColor(R.color.font_text));
                            }
                            if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
                                setText(widgetEntity.getPlaceholder());
                                setTextColor(getResources().getColor(R.color.font_text2));
                            }
                            map.put(widgetEntity.getId(), "");
                            initNavigation.updateMap(map);
                            if (!isPic) {
                                DefineSinglePicker.this.callBack.onSelectedRefresh();
                            }
                        }
                    });
                }
            });
        } else {
            final ArrayList<String> listData = new ArrayList<>();
            listData.add(widgetEntity.getSelect());
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    TimeUtil.alertBottomWheelOption(activity, listData, new TimeUtil.OnWheelViewClick() {

                        @Override
                        public void onClick(View view, int postion) {
                            setText(listData.get(postion));
                            setTextColor(getResources().getColor(R.color.main_color));
                            map.put(widgetEntity.getId(), listData.get(postion));
                            initNavigation.updateMap(map);
                        }

                        @Override
                        public void onEmpty() {
                            // This fallback clears to the name without checking the name or the
                            // placeholder first.
                            setText(widgetEntity.getName());
                            setTextColor(getResources().getColor(R.color.font_text));
                            map.put(widgetEntity.getId(), "");
                            initNavigation.updateMap(map);
                            if (!isPic) {
                                DefineSinglePicker.this.callBack.onSelectedRefresh();
                            }
                        }
                    });
                }
            });
        }

    }
}
