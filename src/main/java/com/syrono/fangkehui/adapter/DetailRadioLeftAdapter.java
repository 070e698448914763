/*
 * Draws each radio option as a row, with a selection marker in a left column of fixed width and
 * the option's image and text units on the right. The selection flags live in the parent adapter's
 * list returned by getValues(). A click updates those flags, rebuilds the value string from every
 * selected option, stores it in mMap under id, and redraws all rows so the markers follow. The
 * constructor arguments are also kept here because getView and drawUnits read them directly.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.RadioDataEntity;
import com.syrono.fangkehui.entity.RadioUnitsEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * DetailRadioAdapter 的左侧勾选版：勾选框位于宽 left_width dp 的左栏，右侧为选项内容。
 * 选中状态与写入 mMap 的值（多选以 ";" 连接）与 DetailRadioAdapter 相同。
 */
public class DetailRadioLeftAdapter extends DetailRadioAdapter {
    private Activity activity;
    private List<RadioDataEntity> data;
    private boolean is_mul;
    private int height;
    private String id;
    private Map mMap;
    private int left_width;

    public DetailRadioLeftAdapter(Activity activity, List<RadioDataEntity> data, boolean is_mul, int height, String id, Map mMap, int left_width) {
        super(activity, data, is_mul, height, id, mMap);
        this.activity = activity;
        this.data = data;
        this.is_mul = is_mul;
        this.height = height;
        this.id = id;
        this.mMap = mMap;
        this.left_width = left_width;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_detailradioleft, null);
        }
        View left = view.findViewById(R.id.ll_radioleft);
        // The column width and the minimum height are converted from dp and applied on every bind.
        // A height of zero or less leaves the row's own minimum unchanged.
        left.getLayoutParams().width = DisplayUtil.dip2px(activity, left_width);
        if (height > 0) {
            view.setMinimumHeight(DisplayUtil.dip2px(activity, height));
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_radiocontainer);
        // A recycled row still holds the previous option's units, so they are removed before the
        // new ones are drawn.
        container.removeAllViews();
        drawUnits(container, data.get(position).getUnits());
        // getValues() is the parent's live selection list; it is only changed in place here.
        final List<Boolean> values = getValues();
        // cb_radio shows its state only through its background drawable.
        view.findViewById(R.id.cb_radio).setBackgroundResource(values.get(position) ? R.drawable.image_select_icon : R.drawable.btn_uncheck);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select toggles only this option. Single-select sets this one true and all
                // others false, so clicking an option that is already selected keeps it selected.
                if (is_mul) {
                    values.set(position, !values.get(position));
                } else {
                    for (int i = 0; i < values.size(); i++) {
                        values.set(i, i == position);
                    }
                }
                // For values "a", "b" and "c" with the first and third selected, the result is
                // "a;c". With nothing selected the empty string is stored.
                String value = "";
                for (int i = 0; i < data.size(); i++) {
                    if (values.get(i)) {
                        value += (value.equals("") ? "" : ";") + data.get(i).getValue();
                    }
                }
                // mMap is the map passed in, so the caller sees the new value under key id.
                mMap.put(id, value);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private void drawUnits(LinearLayout lay, List<RadioUnitsEntity> units) {
        // A null unit list draws nothing; units of any type other than "image" or "text" are
        // skipped.
        for (int i = 0; units != null && i < units.size(); i++) {
            RadioUnitsEntity unit = units.get(i);
            if ("image".equals(unit.getType())) {
                ImageView image = new ImageView(activity);
                // The image is sized in dp from the unit and stretched to exactly that box by
                // FIT_XY.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(activity, unit.getWidth()), DisplayUtil.dip2px(activity, unit.getHeight()));
                params.gravity = Gravity.CENTER_VERTICAL;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(unit.getUrl(), image);
                lay.addView(image);
            } else if ("text".equals(unit.getType())) {
                TextView t = new TextView(activity);
                t.setText(unit.getText());
                String font_color = unit.getFont_color();
                // Only strings that start with "#" and are at least seven characters long are
                // parsed; any other string keeps the default text colour. For example, "#ff0000"
                // passes and "#f00" does not.
                if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
                    t.setTextColor(Color.parseColor(font_color));
                }
                // The size is passed as the TextView default unit, scaled pixels; a size of zero
                // or less keeps the default.
                if (unit.getFont_size() > 0) {
                    t.setTextSize(unit.getFont_size());
                }
                lay.addView(t);
            }
        }
    }
}
