/*
 * Builds a borderless text field for one form widget and mirrors its text into the shared map
 * under the widget id. The constructor shows the preset value and stores it in the map first. It
 * then sets size, colour and alignment, and applies an input type or length limit taken from the
 * widget's rule. A text watcher attached last stores the text again after edits. Under the
 * "double" rule, while the text has no dot yet, the watcher also strips every character other than
 * digits and dots.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

/**
 * @description:自定义简单录入面
 */
public class DefineEditView extends EditText {

    public DefineEditView(final Activity activity, final WidgetEntity widgetEntity, final Map map, int width, String color, String align) {
        super(activity);
        this.setSelection(this.getText()
                .length()); // 光标始终置于末尾
        this.getBackground().setAlpha(0);//自定义文本框的样式没有下边框的分割线
        this.setTextSize(16);//设置字号
        this.setText(widgetEntity.getValue());
        // Stored before the watcher exists, so an untouched field still has its preset in the map.
        map.put(widgetEntity.getId(), this.getText().toString()); //默认值
        //设置文字颜色
        if (!IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 7) {//颜色值以#开头且长度大于7位时才使用，否则用默认颜色
            // The colour needs more than seven characters, so "#FF0000" (seven) falls back to
            // main_color while "#80FF0000" (nine) is parsed.
            this.setTextColor(Color.parseColor(color));
        } else {
            this.setTextColor(getResources().getColor(R.color.main_color));
        }

        //设置控件高度和宽度
        int height = widgetEntity.getHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (height > 0) {
            // Widget height is in dp; zero or negative gives the 50 dp default below.
            layoutParams.height = DisplayUtil.dip2px(activity, height);
        } else {
            layoutParams.height = DisplayUtil.dip2px(activity, 50);
        }
        layoutParams.width = width;
        this.setLayoutParams(layoutParams);

        //设置文字对齐方式
        if (!IsNullOrEmpty.isEmpty(align)) {
            // An unrecognised non-empty align such as "justify" matches no branch and keeps the
            // view's default gravity; only an empty align sets LEFT here.
            if (align.equals("left")) {
                this.setGravity(Gravity.LEFT);
            } else if (align.equals("right")) {
                this.setGravity(Gravity.RIGHT);
            } else if (align.equals("center")) {
                this.setGravity(Gravity.CENTER);
            }
        } else {
            this.setGravity(Gravity.LEFT);
        }

        if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
            this.setHint(widgetEntity.getPlaceholder());
            this.setHintTextColor(getResources().getColor(R.color.font_text2));
        }

        if (!IsNullOrEmpty.isEmpty(widgetEntity.getRule())) { //输入法的规范
            if (widgetEntity.getRule().equals("number")) {
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (widgetEntity.getRule().equals("double")) {
                String value = this.getText().toString();
                // A non-empty preset without a dot gets the phone keypad; an empty or dotted
                // preset gets the number keypad. The watcher repeats this choice after each edit.
                if (!value.contains(".") && value.length() != 0) {
                    this.setInputType(InputType.TYPE_CLASS_PHONE);
                } else {
                    this.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else if (widgetEntity.getRule().startsWith("length")) {
                // Takes the text after the last colon, so "length:20" gives 20; a non-numeric tail
                // throws NumberFormatException.
                String filed = widgetEntity.getRule().substring(widgetEntity.getRule().lastIndexOf(":") + 1, widgetEntity.getRule().length());
                // The filter is set after the preset text, so only later input is cut to this
                // length.
                this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(filed))}); //让输入的时候起作用
            }
        }

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Remembers the text before each change so afterTextChanged can compare it with
                // the text after.
                tmp = charSequence.toString();
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            String tmp = "";
            String digits = ".0123456789";

            @Override
            public void afterTextChanged(Editable editable) {
                //此方法在内容改变后调用，此时已经由最初的data转化为了editable
                if ("double".equals(widgetEntity.getRule())) { //限制输入小数
                    String value = DefineEditView.this.getText().toString();
                    if (!value.contains(".") && value.length() != 0) {
                        DefineEditView.this.setInputType(InputType.TYPE_CLASS_PHONE);

                        String str = editable.toString();
                        // Equal to tmp means nothing new arrived since the last rewrite, so
                        // filtering and the map update are skipped here. When this happens inside
                        // the setText below, the call that issued it still stores the text.
                        if (str.equals(tmp)) { //属于系统自己改变内容。直接跳过
                            return;
                        }

                        StringBuffer sb = new StringBuffer(); //只保留数字和小数点
                        for (int i = 0; i < str.length(); i++) {
                            if (digits.indexOf(str.charAt(i)) >= 0) {
                                sb.append(str.charAt(i));
                            }
                        }
                        tmp = sb.toString();
                        // setText re-enters this watcher, which runs again until the text equals
                        // tmp and returns.
                        DefineEditView.this.setText(tmp);
                        DefineEditView.this.setSelection(DefineEditView.this.getText().length()); // 光标始终置于末尾
                    } else {
                        DefineEditView.this.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                }

                map.put(widgetEntity.getId(), DefineEditView.this.getText().toString());
            }
        });
    }
}
