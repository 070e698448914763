/*
 * Cascade button that shows a multi-level selection, stored as a JSON array of labelled items, as
 * its labels joined by "-". initViw renders such a value and records it in the post map, and the
 * constructor runs it once for the initial value. Tapping opens ScrollListViewActivity with the
 * entity's id, uri, name and uri_param and the whole post map, and the choice returns with request
 * code Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ScrollListViewActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefineCascader extends DefineBaseButton {
    public DefineCascader(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, String textColor, String textAlign, Map postMap, InitNavigation initNavigation, int height,boolean showRightDrawbale) throws JSONException {
        super(context, jsonEntity, width, isPic, textColor, textAlign, postMap,initNavigation, height,showRightDrawbale);

        String value = jsonEntity.getValue();
        // These fields must be set before initViw, which reads postMap and jsonEntity from the
        // fields rather than from the parameters.
        this.postMap = postMap;
        this.jsonEntity = jsonEntity;
        this.mContext = context;
        initViw(value);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScrollListViewActivity.class);
                intent.putExtra("id", jsonEntity.getId());
                intent.putExtra("uri", jsonEntity.getUri());
                intent.putExtra("name", jsonEntity.getName());
                // This cast succeeds only when the map's runtime type is Serializable, as a
                // HashMap is.
                intent.putExtra("postMap", (Serializable) postMap);
                intent.putExtra("uri_param", jsonEntity.getUri_param());
                mContext.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
    }

    JSONArray json = new JSONArray();

    /**
     * Renders a value such as [{"label":"A"},{"label":"B"}] as "A-B" and stores the raw array
     * string under the entity's id. A non-empty value without brackets is neither shown nor
     * stored, but it still turns a plain button main_color.
     */
    public void initViw(String value) {

        try {
            if (!IsNullOrEmpty.isEmpty(value)) {

                if(value.startsWith("[")&&value.endsWith("]")) {
                    JSONArray jsonArray = new JSONArray(value);
                    String valueText = "";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Each element is cast to JSONObject, so the array must hold objects; a
                        // missing label adds "" between the dashes.
                        JSONObject itemJson = (JSONObject) jsonArray.get(j);
                        itemJson.optString("key");
                        itemJson.optString("value");
                        String label = itemJson.optString("label");
                        if (j == jsonArray.length() - 1)
                            valueText += label;
                        else
                            valueText += label + "-";
                    }
                    this.setText(valueText);
                    postMap.put(jsonEntity.getId(), value);
                    initNavigation.updateMap(postMap);
                }
                if (!isPic)
                    this.setTextColor(getResources().getColor(R.color.main_color));
            }
        } catch (JSONException e) {
            // A parse failure is only logged: the text stays as the base constructor set it and
            // the map is not updated.
            e.printStackTrace();
        }

    }

    Activity mContext;
    private Map postMap;
    private WidgetEntity jsonEntity;
}
