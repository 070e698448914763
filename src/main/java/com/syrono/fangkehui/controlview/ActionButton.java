/*
 * Builds a full-width, centered button labelled with the title of one entry in a list of test-view
 * entities. Tapping it runs the action of one widget of that entry. The shared form map goes to
 * the action handler, so the action can use values gathered from other inputs.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.TestViewEntity;
import com.syrono.fangkehui.util.ActionUtil;

import java.util.List;
import java.util.Map;

/**
 * 按钮
 */

public class ActionButton extends Button {

    private int width = 0;
    private Map map;

    public ActionButton(Activity context, final int dataIndex, final int position, List<TestViewEntity> datas, Map map) {
        super(context);
        this.map = map;
        this.setClickable(true);
        WindowManager wm = context.getWindowManager();
        // Screen width in pixels, read once at construction and used only to size the button
        // below.
        width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(50, 50, 50, 50);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);
        // Integer division runs first: a 1080 px screen gives 1080 / 3 = 360, times 2 = 720 px.
        this.setWidth(width / 3 * 2);
        this.setBackgroundColor(getResources().getColor(R.color.main_color));
        this.setTextColor(Color.WHITE);
        this.setText(datas.get(dataIndex).getTitle());
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry and widget are looked up at click time, not at construction, so the
                // lists must still hold dataIndex and position then. A widget without an action
                // makes the tap do nothing.
                if (datas.get(dataIndex).getWidget().get(position).getAction() != null) {
                    ActionUtil util = new ActionUtil(context, datas.get(dataIndex).getWidget().get(position).getAction(), ActionButton.this, null, map,null);
                    util.ActionClick();
                }
            }
        });
    }
}
