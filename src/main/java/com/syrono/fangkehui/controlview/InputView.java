/*
 * Builds a borderless text field from explicit layout and style settings and keeps its text in the
 * shared map under the given id. The settings are size in dp, font size, color string, bold,
 * password mode, alignment, hint and start text. The map entry is written at construction and
 * rewritten after every edit. Input rules behave as in EditView: whole numbers, decimals with at
 * most one dot, or a maximum length.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

/**
 * 输入框
 */

public class InputView extends EditText {

    public InputView(Activity context, final String id, int width, int height, final String rule, boolean isBlod,
                     boolean isSecurity, String color, int fontSize,
                     String hint, String text,
                     String align, final Map map) {
        super(context);

        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // width and height are taken as dp and converted to pixels, replacing the MATCH_PARENT
        // values.
        linearLayout.height = DisplayUtil.dip2px(context, height);
        linearLayout.width = DisplayUtil.dip2px(context, width);
        linearLayout.gravity = Gravity.CENTER_VERTICAL;
        // The top margin is a quarter of the height left over after the font. Height 40 and
        // fontSize 16 give (40 - 16) / 4 = 6 dp, and integer division drops any remainder.
        linearLayout.setMargins(0, DisplayUtil.dip2px(context, (height - fontSize) / 4), 0, 0);

        this.setLayoutParams(linearLayout);
        this.setPadding(0, 0, 0, 0);
        this.getBackground().setAlpha(0);

        this.setTextSize(fontSize);
        this.setText(text);
        map.put(id,this.getText().toString());
        // color must be a string Color.parseColor understands, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        this.setTextColor(Color.parseColor(color));
        if (isBlod) {
            this.getPaint().setFakeBoldText(true);
        }
        if (!IsNullOrEmpty.isEmpty(hint)) {
            this.setHint(hint);
        }
        // This runs before the rule, so a "number" or "double" rule replaces this password input
        // type.
        if (isSecurity) {
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // align must not be null; any value other than "right" or "center" gives left alignment.
        if (align.equals("right")) {
            this.setGravity(Gravity.RIGHT);
        } else if (align.equals("center")) {
            this.setGravity(Gravity.CENTER);
        } else {
            this.setGravity(Gravity.LEFT);
        }
        if (!IsNullOrEmpty.isEmpty(rule)) {
            if (rule.equals("number")) {
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (rule.equals("double")) {
                String str = this.getText().toString();
                if (str.contains(".")||str.length()==0){
                    this.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    this.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            } else if (rule.startsWith("length")) {
                // For "length:8", the digits after the last colon (8) cap the text length.
                String len = rule.substring(rule.lastIndexOf(":") + 1, rule.length());
                this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(len))});
            }
        }
        this.addTextChangedListener(new TextWatcher() {

            String tmp = "";
            String digits = ".0123456789";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the pre-change text; the decimal filter compares against it to end the
                // nested passes its own setText triggers.
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("double".equals(rule)) {
                    String str = InputView.this.getText().toString();
                    // Same decimal handling as at construction. A dot switches to digit-only
                    // input. Without a dot, the phone keypad is shown and every character but
                    // digits and dots is removed, so "3,5" becomes "35".
                    if (str.contains(".") || str.length() == 0) {
                        InputView.this.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        InputView.this.setInputType(InputType.TYPE_CLASS_PHONE);
                        String str2 = s.toString();
                        if (str2.equals(tmp)) {
                            return;
                        }
                        StringBuffer sbf = new StringBuffer();
                        for (int i = 0; i < str2.length(); i++) {
                            if (digits.indexOf(str2.charAt(i)) >= 0) {
                                sbf.append(str2.charAt(i));
                            }
                        }
                        tmp = sbf.toString();
                        InputView.this.setText(tmp);
                        InputView.this.setSelection(InputView.this.getText().length());
                    }
                }
                // Unlike EditView, only the map is updated; no navigation callback is made.
                map.put(id, InputView.this.getText().toString());
            }
        });
    }
}
