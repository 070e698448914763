/*
 * Date button that opens a year-month-day picker and stores the chosen date, as yyyy-MM-dd text,
 * in the post map under the entity's id. An existing value is copied into the map unchanged at
 * construction. After a pick or a clear, the map is pushed to InitNavigation, and for buttons that
 * are not icon-style the SelectCallBack is asked to refresh.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.view.View;

import com.lvfq.pickerview.TimePickerView;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.service.SelectCallBack;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.TimeUtil;

import java.util.Map;

public class DefineCalendarView extends DefineBaseButton {
    public DefineCalendarView(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, Map postMap, SelectCallBack callBack, InitNavigation initNavigation, String textColor, String textAlign, int height, boolean showRightDrawbale) {
        super(context, jsonEntity, width, isPic, textColor, textAlign, postMap, initNavigation, height,showRightDrawbale);
        if (isPic) { //如果为图片按钮
            // setIcon replaces the right arrow the base constructor may have drawn with the
            // calendar icon.
            this.setIcon(getResources().getDrawable(R.drawable.calendar));
        }
        String value = jsonEntity.getValue();
        if (!IsNullOrEmpty.isEmpty(value)) {
            // The raw entity value is stored without reformatting; an empty value leaves the map
            // untouched.
            postMap.put(jsonEntity.getId(),value);
            initNavigation.updateMap(postMap);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView.Type type= TimePickerView.Type.YEAR_MONTH_DAY;
                TimeUtil.alertTimerPicker(context, type, "yyyy-MM-dd", new TimeUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        setText(date);
                        setTextColor(getResources().getColor(R.color.main_color));
                        postMap.put(jsonEntity.getId(), date);
                        initNavigation.updateMap(postMap);
                        // Icon-style buttons update the map but skip the refresh callback.
                        if(!isPic)
                            callBack.onSelectedRefresh();
                    }

                    @Override
                    public void onEmpty() {
                        // Clearing mirrors the base constructor: the placeholder, set last, wins
                        // over the name, and with neither the text becomes empty.
                        if (!IsNullOrEmpty.isEmpty(jsonEntity.getName())) {
                            setText(jsonEntity.getName());
                            setTextColor(getResources().getColor(R.color.font_text));
                        }
                        if (!IsNullOrEmpty.isEmpty(jsonEntity.getPlaceholder())) {
                            setText(jsonEntity.getPlaceholder());
                            setTextColor(getResources().getColor(R.color.font_text2));
                        }
                        if (IsNullOrEmpty.isEmpty(jsonEntity.getName()) && IsNullOrEmpty.isEmpty(jsonEntity.getPlaceholder())){
                            setText("");
                        }
                        // The id stays in the map with an empty string rather than being removed.
                        postMap.put(jsonEntity.getId(), "");
                        initNavigation.updateMap(postMap);
                        if(!isPic)
                            callBack.onSelectedRefresh();
                    }
                });
            }
        });


    }
}
