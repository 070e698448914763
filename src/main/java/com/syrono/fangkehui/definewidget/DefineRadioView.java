/*
 * Builds a flowing radio group from the "#"-separated options in select, one button per option. It
 * writes the chosen text into the shared map under the widget id and pushes it on through
 * initNavigation. The preset option is marked selected (highlighted) at build time, and the first
 * check clears that highlight.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.view.FlowRadioGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @descriptin 自定义单选
 */

public class DefineRadioView extends FlowRadioGroup {
    public DefineRadioView(final Activity activity, final WidgetEntity widgetEntity, final Map map, final InitNavigation initNavigation, String color) {
        super(activity);
        // Index of the button matching the preset. It stays 0 when none matches, and a later
        // duplicate option overwrites an earlier one.
        int finalFlag = 0;
        if (widgetEntity.getSelect().contains("#")) {
            final List<String> listRadioData = Arrays.asList(widgetEntity.getSelect().split("#"));
            this.removeAllViews();
            for (int i = 0; i < listRadioData.size(); i++) {
                RadioButton radioButton = new RadioButton(activity);
                radioButton.setBackgroundResource(R.drawable.selector_radbtn_background);

                radioButton.setText(listRadioData.get(i));
                if (listRadioData.get(i).equals(widgetEntity.getValue())) {
                    // Only a matching preset is written here; with no match this constructor
                    // writes nothing until the user checks a button.
                    map.put(widgetEntity.getId(), radioButton.getText().toString());
                    initNavigation.updateMap(map);
                    finalFlag = i; //记录默认选中的位置

                }
                // A transparent button drawable hides the radio circle; selection shows only
                // through the background selector.
                radioButton.setButtonDrawable(android.R.color.transparent);
                // Any colour starting with "#" is passed to Color.parseColor, which throws
                // IllegalArgumentException on a malformed string such as "#12".
                if (!IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 0) {
                    radioButton.setTextColor(Color.parseColor(color));
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.main_color));
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, not dp.
                layoutParams.setMargins(10, 30, 10, 30);
                radioButton.setLayoutParams(layoutParams);
                this.setLayoutParams(layoutParams);

                this.addView(radioButton);
            }
            // Sets the selected state, not the checked state, so no change event fires. With no
            // match no button is highlighted.
            if (listRadioData.get(finalFlag).equals(widgetEntity.getValue())) {
                this.getChildAt(finalFlag).setSelected(true); //当前默认值选中
            }
        }

        // Final copy so the listener can clear the preset's highlight.
        final int finalFlag1 = finalFlag;
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //设置背景效果
                DefineRadioView.this.getChildAt(finalFlag1).setSelected(false);

                //现在选中的被赋值
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                // Stores the checked button's text, replacing any preset entry.
                map.put(widgetEntity.getId(), radioButton.getText().toString());
                initNavigation.updateMap(map);

            }
        });
    }
}
