/*
 * Creates a transparent single-line text field for one form widget, prefilled with the widget's
 * value. Its width comes from the screen width, the widget's unit and the entity's gap text. The
 * shared map holds the field's text under the widget id from construction on. Every later edit
 * rewrites that entry and passes the map to initNavigation.updateMap. A widget rule can limit
 * input to whole numbers, to decimals with at most one dot, or to a maximum length.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.TestViewEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * 输入框
 */

public class EditView extends EditText {



    private int width = 0;

    public EditView(Activity context, TestViewEntity testViewEntity, final int dataIndex, final int position, final List<WidgetEntity> data, final Map map, final InitNavigation initNavigation) {
        super(context);
        this.setSingleLine(true);
        WindowManager wm = context.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        this.setSelection(this.getText().length());
        // One widget takes five sixths of the screen, less the unit label, the gap text and 16 dp.
        // Two widgets each take five twelfths, less the same labels and 8 dp. Any other count
        // leaves the width unset.
        if (data.size() == 1) {
            if (!IsNullOrEmpty.isEmpty(data.get(position).getUnit())) {
                this.setWidth((int) (width*5/6 - DisplayUtil.getTextWidth(context,data.get(position).getUnit(),16) - DisplayUtil.getTextWidth(context,testViewEntity.getGap(),16) - DisplayUtil.dip2px(context,16)));
            } else {
                this.setWidth(width*5/6 - DisplayUtil.dip2px(context,16));
            }
        } else if (data.size() == 2) {
            this.setWidth((int) ((this.width*5/12) - DisplayUtil.getTextWidth(context,data.get(position).getUnit(),16) - DisplayUtil.getTextWidth(context,testViewEntity.getGap(),16) - DisplayUtil.dip2px(context,8)));
        }
        this.getBackground().setAlpha(0);
        this.setTextSize(16);
        this.setText(data.get(position).getValue());
        // Seeds the map with the starting value, so the form holds an entry even if the user never
        // edits this field.
        map.put(data.get(position).getId(),this.getText().toString());
        this.setPadding(0, 4, 0, 0);
        this.setTextColor(getResources().getColor(R.color.main_color));
        if (!IsNullOrEmpty.isEmpty(data.get(position).getPlaceholder())) {
            this.setHint(data.get(position).getPlaceholder());
            this.setHintTextColor(getResources().getColor(R.color.font_text2));
        }
        if (!IsNullOrEmpty.isEmpty(data.get(position).getRule())) {
            // Rules are "number", "double" or "length:N". For "length:11", the text after the last
            // colon (11) becomes the length limit; a non-numeric N makes parseInt throw.
            if (data.get(position).getRule().equals("number")) {
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (data.get(position).getRule().equals("double")) {
                // A decimal field that already holds a dot, or is empty, gets plain number input,
                // which accepts only digits. Otherwise the phone keypad is shown so a dot can be
                // typed.
                String str = this.getText().toString();
                if (str.contains(".")||str.length()==0){
                    this.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    this.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            } else if (data.get(position).getRule().startsWith("length")) {
                String len = data.get(position).getRule().substring(data.get(position).getRule().lastIndexOf(":")+1, data.get(position).getRule().length());
                this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(len))});
            }
        }
        this.addTextChangedListener(new TextWatcher() {

            String tmp = "";
            String digits = ".0123456789";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers the text before each change, so afterTextChanged can tell whether
                // filtering still alters it.
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if ("double".equals(data.get(position).getRule())) {
                    String str = EditView.this.getText().toString();
                    // The keyboard is re-chosen on every edit. Once a dot is present only digits
                    // can follow, which holds the field to one dot.
                    if (str.contains(".") || str.length() == 0) {
                        EditView.this.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        EditView.this.setInputType(InputType.TYPE_CLASS_PHONE);
                        // The phone keypad also offers other symbols, so every character but
                        // digits and dots is stripped: "12a3" becomes "123". The setText below
                        // re-enters this watcher, and a nested pass returns early once filtering
                        // no longer changes the text.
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
                        EditView.this.setText(tmp);
                        EditView.this.setSelection(EditView.this.getText().length());
                    }
                }
                // Runs after edits under any rule, so the map and navigation follow the field's
                // current text.
                map.put(data.get(position).getId(), EditView.this.getText().toString());
                initNavigation.updateMap(map);
            }
        });
    }
}
