/*
 * Form button for a keyword-and-field choice. The preset is either plain text or JSON with
 * "keyword" and "field", which is shown as "keyword:field". The constructor writes a JSON entry
 * built from those two parts into the map. A tap reads the field back from the map and opens the
 * fuzzy query screen with the "#"-separated options, returning its result to the activity under
 * Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.FuzzyQueryActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:自定义关键字选择控件
 */
public class DefineKeyWordSelect extends DefineBaseButton {

    /**
     * Throws JSONException when a value starting with "{" and ending with "}" is not valid JSON.
     */
    public DefineKeyWordSelect(final Activity context, final WidgetEntity widgetEntity, int width, boolean edit, String color, String align, final Map map, InitNavigation initNavigation, int position, boolean sub) throws JSONException {
        super(context, widgetEntity, width, edit, color, align, map, initNavigation, position, sub);

        String keyWord = "";
        String field = "";
        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            // A value with a brace at only one end matches neither branch and leaves the text
            // unset.
            if (!widgetEntity.getValue().startsWith("{") && !widgetEntity.getValue().endsWith("}")) {
                this.setText(widgetEntity.getValue());
            } else if (widgetEntity.getValue().startsWith("{") && widgetEntity.getValue().endsWith("}")) {
                JSONObject jsonObject = new JSONObject(widgetEntity.getValue());
                keyWord = jsonObject.optString("keyword");
                field = jsonObject.optString("field");
                if (!IsNullOrEmpty.isEmpty(keyWord) && !IsNullOrEmpty.isEmpty(field)) {
                    this.setText(keyWord + ":" + field);
                }
            }

            // quote() escapes and wraps each part, so {"keyword":"A","field":"B"} is stored back
            // as the same JSON. keyWord and field stay empty unless the braced branch filled them.
            map.put(widgetEntity.getId(), "{\"keyword\":" + JSONObject.quote(keyWord) + ",\"field\":" + JSONObject.quote(field) + "}"); //默认值
            initNavigation.updateMap(map);

            if (!edit) {
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
            // With no preset, the name acts as a prompt in the font_text colour.
            this.setText(widgetEntity.getName());
            this.setTextColor(getResources().getColor(R.color.font_text));
        }

        this.setOnClickListener(new OnClickListener() { //点击事件传值
            @Override
            public void onClick(View v) {

                List<String> fuzzyQueryDatas = Arrays.asList(widgetEntity.getSelect().split("#"));
                // Appending "" turns a missing entry into "null", which fails to parse below, so
                // filed stays empty.
                String fuzzyStr = map.get(widgetEntity.getId()) + "";
                String filed = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(fuzzyStr);
                    filed = jsonObject.optString("field");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent it = new Intent(context, FuzzyQueryActivity.class);
                it.putExtra("fuzzyQueryData", (Serializable) fuzzyQueryDatas);//list在传值的时候必须使用(Serializable) list
                it.putExtra("id", widgetEntity.getId());
                it.putExtra("name", widgetEntity.getName());
                it.putExtra("filed", filed);
                it.putExtra("isSearch", false); //为真时表示用于搜索
                it.putExtra("placeHolder", widgetEntity.getPlaceholder());
                context.startActivityForResult(it, Global.INTENT_SEND);
            }
        });
    }
}
