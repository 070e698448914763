/*
 * Form button for picking several options, kept as one string with each option followed by ";".
 * The constructor normalises the preset, writes it to the map and colours the text. It then
 * attaches a click handler that opens the multi-select screen with the current choice. Options
 * come from the widget's select string when it contains "#". Otherwise they come from a base
 * config list cached in shared preferences, which initView matches by name. Results return to the
 * activity under Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.MultiSelectActivity;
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

/**
 * @description:自定义多选
 */
public class DefineMultiSelect extends DefineBaseButton {
    /**
     * Holds the base config list parsed from preferences; only the constructor's fallback path
     * fills it.
     */
    private BaseConfigListEntity entity = new BaseConfigListEntity();

    public DefineMultiSelect(final Activity context, final WidgetEntity widgetEntity, int width, boolean edit, String color, String align, final Map map, InitNavigation initNavigation, int position, boolean sub) {
        super(context, widgetEntity, width, edit, color, align, map, initNavigation, position, sub);

        String value = widgetEntity.getValue();
        String name = widgetEntity.getName();
        if (!IsNullOrEmpty.isEmpty(value)) {
            if (widgetEntity.getValue().contains(";")) {
                // split drops trailing empty parts, so "a;b;;" yields a and b and is rejoined as
                // "a;b;". Inner empty parts stay, so "a;;b" becomes "a;;b;".
                String array[] = widgetEntity.getValue().split(";");
                String multiSelect = "";
                for (int i = 0; i < array.length; i++) {
                    if (i == 0) {
                        multiSelect += array[i];
                    } else {
                        multiSelect += ";" + array[i];
                    }
                }

                multiSelect += ";";
                this.setText(multiSelect);
            } else {
                // A single option such as "a" becomes "a;", matching the multi-option form.
                this.setText(widgetEntity.getValue() + ";"); //默认值
            }

            // The map gets the displayed text, trailing ";" included.
            map.put(widgetEntity.getId(), this.getText().toString()); //默认值
            initNavigation.updateMap(map);
            if (!edit) {
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
            this.setText(name);
            this.setTextColor(getResources().getColor(R.color.font_text));
        }

        // A "#" in select means the options are listed inline, e.g. "x#y#z"; otherwise select is
        // the name of a base config entry.
        if (widgetEntity.getSelect().contains("#")) { //本地选择东西
            final List<String> selectDatas = Arrays.asList(widgetEntity.getSelect().split("#"));
            this.setOnClickListener(new OnClickListener() { //点击事件传值
                @Override
                public void onClick(View v) {
                    String selected = DefineMultiSelect.this.getText().toString();

                    Intent it = new Intent(context, MultiSelectActivity.class);
                    // Passes the current text, adding ";" when it lacks one; an empty text is
                    // passed as "".
                    if (!IsNullOrEmpty.isEmpty(selected) && selected.endsWith(";")) { //将当前所选值传递给另一个多选
                        it.putExtra(Global.KEY_MULTI_SELECTED, selected);
                    } else if (!IsNullOrEmpty.isEmpty(selected) && !selected.endsWith(";")) {
                        it.putExtra(Global.KEY_MULTI_SELECTED, selected + ";");
                    } else {
                        it.putExtra(Global.KEY_MULTI_SELECTED, "");
                    }

                    it.putExtra("multiselect", (Serializable) selectDatas);//list在传值的时候必须使用(Serializable) list
                    it.putExtra("id", widgetEntity.getId());
                    it.putExtra("name", widgetEntity.getName());
                    it.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    context.startActivityForResult(it, Global.INTENT_SEND);
                }
            });
        } else { //读取表基础配置
            // The preferences file name comes from baseUri through Utils.dealBaseUri. The
            // "baseconfig" entry holds a JSON array of config entries, parsed with fastjson. When
            // it is missing or empty, no click handler is attached.
            SharedPreferences preferences = context.getSharedPreferences(Utils.dealBaseUri(baseUri), Context.MODE_PRIVATE);
            String baseconfig = preferences.getString("baseconfig", null);
            if (!IsNullOrEmpty.isEmpty(baseconfig)) {
                entity.setData(JSON.parseArray(baseconfig, BaseConfigEntity.class));
                if (entity.getData() != null || entity.getData().size() > 0) {
                    initView(context, widgetEntity, entity.getData());
                }
            }
        }
    }

    /**
     * Picks the config entry whose name equals select; the loop does not stop, so the last match
     * wins.
     */
    private void initView(final Activity context, final WidgetEntity widgetEntity, final List<BaseConfigEntity> data) {
        String selectStr = null;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) { //根据配置名称匹配关键字，取出对应的选项
                if (data.get(i).getName().equals(widgetEntity.getSelect())) {
                    // Drops the first and last character of the stored value, so ["x","y"] becomes
                    // "x","y".
                    selectStr = data.get(i).getValue().substring(1, data.get(i).getValue().length() - 1);
                }
            }
        }

        if (!IsNullOrEmpty.isEmpty(selectStr)) { //关键字有对应的配置
            final String[] array = selectStr.split(",");
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    // Each part loses its surrounding quotes, so "x","y" ends as x and y.
                    array[i] = array[i].substring(1, array[i].length() - 1);
                }
            }

            final List<String> listSelectData = Arrays.asList(array);
            this.setOnClickListener(new OnClickListener() { //点击事件传值
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, MultiSelectActivity.class);
                    // Unlike the inline path, the text is passed without adding a trailing ";".
                    it.putExtra(Global.KEY_MULTI_SELECTED, DefineMultiSelect.this.getText().toString());
                    it.putExtra("multiselect", (Serializable) listSelectData);
                    it.putExtra("id", widgetEntity.getId());
                    it.putExtra("name", widgetEntity.getName());
                    it.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    context.startActivityForResult(it, Global.INTENT_SEND);
                }
            });
        } else { //关键字没有对应的配置
            // With no matching entry, the select string itself is the only option.
            final List<String> listSelectData = new ArrayList<>();
            listSelectData.add(widgetEntity.getSelect());

            this.setOnClickListener(new OnClickListener() { //点击事件传值
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, MultiSelectActivity.class);
                    it.putExtra(Global.KEY_MULTI_SELECTED, DefineMultiSelect.this.getText().toString());
                    it.putExtra("multiselect", (Serializable) listSelectData);
                    it.putExtra("id", widgetEntity.getId());
                    it.putExtra("name", widgetEntity.getName());
                    it.putExtra("placeHolder", widgetEntity.getPlaceholder());
                    context.startActivityForResult(it, Global.INTENT_SEND);
                }
            });
        }
    }
}
