/*
 * Community picker button that shows a district-region-community value and opens
 * CommunitySelectActivity in single-select mode. An initial JSON value is reduced to six keys, the
 * three names and their ids, and that object is written to the post map under the entity's id
 * before the map is pushed to InitNavigation. The picked result returns to the hosting activity
 * with request code Global.INTENT_SEND.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.CommunitySelectActivity;
import com.syrono.fangkehui.entity.DistrictEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineCommunitySelectView extends DefineBaseButton {
    public DefineCommunitySelectView(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, String textColor, String textAlign, Map postMap, InitNavigation initNavigation, int height,boolean showRightDrawbale) throws JSONException {
        super(context, jsonEntity, width, isPic, textColor, textAlign, postMap,initNavigation, height,showRightDrawbale);
        String value = jsonEntity.getValue();
        String name = jsonEntity.getName();

        // With no value, the name is shown in font_text, replacing any placeholder the base
        // constructor set.
        if (IsNullOrEmpty.isEmpty(value)) {
            if (!IsNullOrEmpty.isEmpty(name)) {
                this.setText(name);
                this.setTextColor(getResources().getColor(R.color.font_text));
            }
        } else {
            if (value.startsWith("{") && value.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(value);
                // Keys missing from the value are stored as "" because optString defaults to that,
                // and any extra keys are dropped.
                JSONObject json = new JSONObject();
                json.put("district",jsonObject.optString("district"));
                json.put("district_id",jsonObject.optString("district_id"));
                json.put("region",jsonObject.optString("region"));
                json.put("region_id",jsonObject.optString("region_id"));
                json.put("community",jsonObject.optString("community"));
                json.put("community_id",jsonObject.optString("community_id"));
                // {"district":"A","region":"B","community":"C"} shows "A-B-C"; a missing part
                // leaves an empty slot, as in "A--C".
                this.setText(jsonObject.optString("district") + "-" + jsonObject.optString("region") + "-" + jsonObject.optString("community"));
                postMap.put(jsonEntity.getId(), json.toString());
                initNavigation.updateMap(postMap);
            }
            // A non-JSON value is neither shown nor stored here, but a plain button still turns
            // main_color.
            if (!isPic)
                this.setTextColor(getResources().getColor(R.color.main_color));
        }

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, CommunitySelectActivity.class);
                intent.putExtra(Global.KEY_AREA_SELECT, Global.KEY_AREA_SINGLE_SELECT);
                intent.putExtra("id", jsonEntity.getId());
                intent.putExtra("name", jsonEntity.getName());
                intent.putExtra("placeHolder", jsonEntity.getPlaceholder());
                context.startActivityForResult(intent, Global.INTENT_SEND);

            }
        });
    }
    DistrictEntity entity;
}
