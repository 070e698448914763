/*
 * Builds two vertical columns from the same entity list: one of 40dp circles showing each name's
 * first character, one of the full names. Both columns use 48dp rows, so rows line up when the
 * caller places the columns side by side. Each view's click runs the entity's action through
 * ActionUtil with the tapped view.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.entity.ToolBarEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;

import java.util.List;

/**
 * Detail screen's tool bar: a column of round buttons (first character of each name) and a
 * matching column of the full names; a tap on either runs the item's action.
 */
public class ToolBarView {

    private final Activity activity;
    private final List<ToolBarEntity> entities;

    public ToolBarView(Activity activity, List<ToolBarEntity> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    /** Column of round buttons. */
    public View initToolBar() {
        return column(true);
    }

    /** Column of names, row for row beside the buttons. */
    public View initTextView() {
        return column(false);
    }

    /**
     * round selects the circle column or the name column; both walk entities in the same order
     * with the same row height, so row i matches in each.
     */
    private View column(boolean round) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // row is the 48dp row height and size the 40dp circle diameter, both in pixels.
        int row = DisplayUtil.dip2px(activity, 48), size = DisplayUtil.dip2px(activity, 40);
        for (final ToolBarEntity entity : entities) {
            final TextView tv = new TextView(activity);
            // A null name becomes "", so substring and setText get a string.
            String name = entity.getName() == null ? "" : entity.getName();
            tv.setGravity(Gravity.CENTER_VERTICAL | (round ? Gravity.CENTER_HORIZONTAL : Gravity.START));
            LinearLayout.LayoutParams lp;
            if (round) {
                // An empty name gives a blank circle.
                tv.setText(name.isEmpty() ? "" : name.substring(0, 1));
                tv.setTextColor(Color.WHITE);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.parseColor("#3F8FD2"));
                tv.setBackground(circle);
                lp = new LinearLayout.LayoutParams(size, size);
                // Splits the height difference evenly above and below, so each circle plus its
                // margins fills exactly one row: 48dp - 40dp leaves 4dp on each side.
                lp.topMargin = lp.bottomMargin = (row - size) / 2;
            } else {
                tv.setText(name);
                tv.setTextColor(Color.parseColor("#333333"));
                // Width wraps the text, but the fixed row height keeps each name level with its
                // circle.
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, row);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without an action are shown, but tapping them does nothing.
                    if (entity.getAction() != null) {
                        // Passes the raw name, which may be null, not the "" substitute.
                        new ActionUtil(activity, entity.getAction(), tv, null, null, entity.getName()).ActionClick();
                    }
                }
            });
            layout.addView(tv, lp);
        }
        return layout;
    }
}
