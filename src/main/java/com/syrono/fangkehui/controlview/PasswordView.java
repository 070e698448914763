/*
 * Creates a masked single-line password field for one form widget, keeping only ASCII letters,
 * digits, dots and underscores in its text. Each accepted edit is written to the shared map under
 * the widget id and passed to initNavigation.updateMap; nothing is written before the first edit.
 * Rules can switch the field to number input or cap its length.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import android.widget.EditText;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * 输入框
 */

public class PasswordView extends EditText {
    private int width = 0;

    public PasswordView(Activity context, final int dataIndex, final int position, final List<WidgetEntity> data, final Map map, final InitNavigation initNavigation) {
        super(context);
        this.setSingleLine(true);
        WindowManager wm = context.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // A lone widget spans the full screen. Otherwise each gets (5/6 of the screen - 60 px per
        // widget) / count, so 1080 px and 2 widgets give (900 - 120) / 2 = 390 px.
        if (data.size() == 1) {
            this.setWidth(width);
        } else {
            this.setWidth((width * 5 / 6 - 60 * data.size()) / data.size());
        }
        this.getBackground().setAlpha(0);
        this.setTextSize(15);
        this.setPadding(0, 4, 0, 0);
        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.setTextColor(getResources().getColor(R.color.main_color));
        if (!IsNullOrEmpty.isEmpty(data.get(position).getPlaceholder())) {
            this.setHint(data.get(position).getPlaceholder());
        }
        if (!IsNullOrEmpty.isEmpty(data.get(position).getRule())) {
            if (data.get(position).getRule().equals("number")) {
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (data.get(position).getRule().startsWith("length")) {
                // For "length:6", the part after the last colon sets a 6-character limit; a
                // non-numeric limit makes parseInt throw.
                String len = data.get(position).getRule().substring(data.get(position).getRule().lastIndexOf(":") + 1, data.get(position).getRule().length());
                this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(len))});
            }
        }
        this.setSelection(this.getText().length());
        this.addTextChangedListener(new TextWatcher() {

            String tmp = "";
            // The allowed characters. Anything else is dropped, so "ab-c!" becomes "abc".
            String digits = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                String str = s.toString();
                // The setText below re-enters this method, and a nested pass returns here once
                // filtering no longer changes the text. The outer pass then goes on to update the
                // map.
                if (str.equals(tmp)) {
                    return;
                }
                StringBuffer sbf = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    if (digits.indexOf(str.charAt(i)) >= 0) {
                        sbf.append(str.charAt(i));
                    }
                }
                tmp = sbf.toString();
                PasswordView.this.setText(tmp);
                PasswordView.this.setSelection(PasswordView.this.getText().length());
                map.put(data.get(position).getId(), PasswordView.this.getText().toString());
                initNavigation.updateMap(map);
            }
        });
    }
}
