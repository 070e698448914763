/*
 * Button that opens MyListActivity on a list URL built from the stored base URI, the entity's uri,
 * the saved token and the entity's uri_param encoded as a query string. Its text is always drawn
 * in main_color. The URL is rebuilt on each tap, but always from the base URI and token read when
 * the button was created.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.entity.ParamEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineChooseHouse extends DefineBaseButton {
    public DefineChooseHouse(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, String textColor, String textAlign, Map postMap, InitNavigation initNavigation,int height,boolean showRightDrawbale) {
        super(context, jsonEntity, width, isPic, textColor, textAlign, postMap,initNavigation, height,showRightDrawbale);
            // Overrides any colour the base constructor chose, including the placeholder grey.
            this.setTextColor(getResources().getColor(R.color.main_color));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = "";
                if (!IsNullOrEmpty.isEmpty(jsonEntity.getUri_param())) {
                    param = getUri_param(jsonEntity.getUri_param());
                }
                Intent intent = new Intent(context, MyListActivity.class);
                // The token either starts the query or joins an existing one, and "&" plus param
                // always follows, so an empty param leaves a trailing "&": uri "list" gives
                // baseUri + "list?token=" + token + "&".
                if (jsonEntity.getUri().contains("?"))
                    intent.putExtra("uri", baseUri + jsonEntity.getUri() + "&token=" + token + "&" + param);
                else
                    intent.putExtra("uri", baseUri + jsonEntity.getUri() + "?token=" + token + "&" + param);
                context.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
    }


    /**
     * Turns a flat JSON object into key=value pairs joined by "&": {"type":"a b","n":"1"} yields
     * type=a+b and n=1. Values are URL-encoded as UTF-8 while keys are not, and the order follows
     * the JSONObject's key iteration.
     */
    private String getUri_param(String uri_param) {
        String rethis = "";
        List<ParamEntity> paramList = new ArrayList<ParamEntity>();
        // Empty input or "{}" gives an empty string.
        if (IsNullOrEmpty.isEmpty(uri_param) || uri_param.equals("{}")) {
            rethis = "";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(uri_param);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    ParamEntity paramEntity = new ParamEntity();
                    String key = keys.next();
                    String value = jsonObject.getString(key);

                    paramEntity.setKey(key);

                    paramEntity.setValue(value);

                    paramList.add(paramEntity);
                }
            } catch (JSONException e) {
                // A parse error is logged, and any pairs read before it are still encoded.
                e.printStackTrace();
            }

            for (int i = 0; i < paramList.size(); i++) {
                // Only the first pair is written without a leading "&".
                if (i == 0) {
                    try {
                        rethis += paramList.get(i).getKey() + "=" + URLEncoder.encode(paramList.get(i).getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        rethis += "&" + paramList.get(i).getKey() + "=" + URLEncoder.encode(paramList.get(i).getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rethis;
    }
}
