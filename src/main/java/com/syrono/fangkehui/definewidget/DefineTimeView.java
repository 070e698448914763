/*
 * Builds a button-style field for choosing a time of day. A preset value is copied into the shared
 * form map at construction, and each tap opens an hours-and-minutes picker whose result is shown
 * and stored under the widget id, with InitNavigation.updateMap called after every change.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.view.View;

import com.lvfq.pickerview.TimePickerView;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.TimeUtil;

import java.util.Map;

public class DefineTimeView extends DefineBaseButton {
    public DefineTimeView(final Activity context, final WidgetEntity wg,
                          int position, boolean isAlwaysRead, final Map map, final InitNavigation initNavigation, String str_base_url,String str_layout_name, int button_bg, final boolean hasPlaceholderHint) {
        super(context, wg, position, isAlwaysRead, str_base_url, str_layout_name,map, initNavigation, button_bg, hasPlaceholderHint);

        String value = wg.getValue();
        // Only a non-empty preset is stored, and this constructor does not set the text from it.
        if (!IsNullOrEmpty.isEmpty(value)) {
            map.put(wg.getId(), value);
            initNavigation.updateMap(map);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerView.Type type = TimePickerView.Type.HOURS_MINS;
                // Times come back formatted as HH:mm, e.g. 09:05, and that string is shown and
                // stored unchanged.
                TimeUtil.alertTimerPicker(context, type, "HH:mm", new TimeUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        DefineTimeView.this.setText(time);
                        map.put(wg.getId(), time);
                        initNavigation.updateMap(map);
                    }

                    @Override
                    public void onEmpty() {
                        // Clearing empties both the text and the map entry, leaving the key in
                        // place.
                        DefineTimeView.this.setText("");
                        map.put(wg.getId(), "");
                        initNavigation.updateMap(map);
                    }
                });
            }
        });
    }
}
