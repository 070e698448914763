/*
 * Builds a rating bar row for one form widget and records its rating in the shared map under the
 * widget id as a whole-number string. The constructor only stores its arguments. initRatingBarView
 * creates the container, inflates layout_ratingbar, applies the preset and attaches the change
 * listener. It returns the container for the caller to add.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

/**
 * @description:自定义RatingBar评分控件
 */
public class DefineRatingBar {

    private Activity activity;
    private WidgetEntity widgetEntity;
    private Map map;
    private int width;
    private int height;
    /**
     * Replaced on each initRatingBarView call, so it refers to the most recently built bar.
     */
    private RatingBar ratingbar;

    public DefineRatingBar(Activity activity, WidgetEntity widgetEntity, Map map, int width, int height) {
        this.activity = activity;
        this.widgetEntity = widgetEntity;
        this.map = map;
        this.width = width;
        this.height = height;
    }

    public View initRatingBarView() {

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = width;
        // width is used as pixels while height is converted from dp.
        layoutParams.height = DisplayUtil.dip2px(activity, height);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Each call inflates a fresh bar with no parent, which is then wrapped in the horizontal
        // row that carries the size.
        View view = layoutInflater.inflate(R.layout.layout_ratingbar, null);
        ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        String value = widgetEntity.getValue();
        if (!IsNullOrEmpty.isEmpty(value)) {
            // The value must be an integer string; "3.5" throws NumberFormatException. The preset
            // goes into map too, since the listener is attached afterwards.
            ratingbar.setRating(Integer.parseInt(value));
            map.put(widgetEntity.getId(), value);
        }
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so a rating of 3.5 is stored as "3".
                int i = (int) rating;
                map.put(widgetEntity.getId(), i + "");
            }
        });

        linearLayout.addView(view);
        return linearLayout;
    }
}
