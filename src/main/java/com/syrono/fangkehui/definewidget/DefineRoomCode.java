package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrono.fangkehui.activity.RoomCodeActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineRoomCode extends DefineBaseButton {

    /**
     * Room code picker. Its value is JSON with block, unit and room_code, shown as
     * "block-unit-room_code"; any other value is shown and stored as it is. It throws
     * JSONException on a malformed braced value. An empty value writes nothing to map.
     */
    public DefineRoomCode(final Activity context, final WidgetEntity widgetEntity,  int width, boolean edit, String color, String align, final Map map, final InitNavigation initNavigation, int position, boolean sub) throws JSONException {
        super(context, widgetEntity, width, edit, color, align, map, initNavigation, position, sub);

        if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
            String area = null, buildCode = null, roomCode = null;
            // Plain text is shown as-is, and the three parts stay null.
            if (!widgetEntity.getValue().startsWith("{") && !widgetEntity.getValue().endsWith("}")) {
                this.setText(widgetEntity.getValue());
            } else if (widgetEntity.getValue().startsWith("{") && widgetEntity.getValue().endsWith("}")) {
                JSONObject jsonObject = new JSONObject(widgetEntity.getValue());
                buildCode = jsonObject.optString("block");
                area = jsonObject.optString("unit");
                roomCode = jsonObject.optString("room_code");
                this.setText(buildCode + "-" + area + "-" + roomCode);
            }

            // A value that was not parsed into the three parts is stored as it is.
            map.put(widgetEntity.getId(), buildCode == null ? widgetEntity.getValue() : "{\"block\":" + JSONObject.quote(buildCode) + ",\"unit\":" + JSONObject.quote(area) + ",\"room_code\":" + JSONObject.quote(roomCode) + "}"); //默认值
            initNavigation.updateMap(map);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, RoomCodeActivity.class);
                it.putExtra("id", widgetEntity.getId());

                it.putExtra("selectedStr", DefineRoomCode.this.getText().toString());
                it.putExtra("post", initNavigation.getValues()); //取出表单的值
                it.putExtra("name", widgetEntity.getName());

                context.startActivityForResult(it, Global.INTENT_SEND);
            }
        });
    }
}
