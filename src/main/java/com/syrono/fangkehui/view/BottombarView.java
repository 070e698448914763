/*
 * Builds a horizontal bottom bar at runtime, with one text button for each BottomBarEntity. The
 * constructor records the screen width in pixels. initBottomView then adds up every entity's dp
 * width, so that an entity flagged full-width can take whatever pixels remain, while each other
 * entity gets its own dp width converted to pixels. Each button is a TextView inside its own
 * LinearLayout, and that wrapper carries the width and the optional background colour. A click
 * runs the entity's action through ActionUtil, and a bar with a single entity spans the whole
 * screen instead.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.entity.BottomBarEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;

public class BottombarView {
    private Activity activity;
    private List<BottomBarEntity> entity;
    /**
     * Screen width in pixels, read once in the constructor and not refreshed afterwards.
     */
    private int width = 0;

    public BottombarView(Activity _activity, List<BottomBarEntity> entitys) {
        activity = _activity;
        entity = entitys;
        width = _activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public View initBottomView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.removeAllViews();
        layout.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp2);
        // Sum of all entity widths in dp, including the full-width entity's own width, converted
        // to pixels and subtracted from the screen width. For example, widths 60, 80 and 0 on a
        // 1080px screen at density 3 give 1080 - 420 = 660px for the full-width button.
        int fullwidth = 0;
        for (int i = 0; i < entity.size(); i++) {
            fullwidth = fullwidth + entity.get(i).getWidth();
        }
        for (int i = 0; i < entity.size(); i++) {
            LinearLayout btnlayout = new LinearLayout(activity);
            btnlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            btnlayout.setOrientation(LinearLayout.HORIZONTAL);
            btnlayout.removeAllViews();
            // With more than one entity, each width comes from the entity itself; with exactly
            // one, it fills the screen whatever its width or full-width flag.
            if (entity.size() > 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (entity.get(i).isFull_width()) {
                    params.width = width - DisplayUtil.dip2px(activity, fullwidth);
                    btnlayout.setLayoutParams(params);
                } else {
                    params.width = DisplayUtil.dip2px(activity, entity.get(i).getWidth());

                    btnlayout.setLayoutParams(params);
                }
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.width = width;

                btnlayout.setLayoutParams(params);
            }

            TextView textView = new TextView(activity);
            textView.setText(entity.get(i).getText());// 显示文字
            textView.setTextSize(entity.get(i).getFont_size());// 文字大小
            textView.setTextColor(Color.parseColor(entity.get(i).getFont_color()));// 文字颜色
            if (entity.get(i).isFont_bold()) {
                TextPaint tp = textView.getPaint();// 设置文字为粗体
                tp.setFakeBoldText(true);
            }
            // getAlign() must not be null because equals is called on it. Any value other than
            // "right" or "center" keeps the TextView's default layout and gravity, so the text
            // follows the wrapper's left, vertically centred gravity.
            if (entity.get(i).getAlign().equals("right")) {
                if (entity.size() > 2 && i == entity.size() - 1) { // 多于两个按钮时，最后一个按钮垂直居中并右对齐
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    // Padding is in raw pixels, and the 20px right inset keeps right-aligned text
                    // off the button's edge.
                    textView.setPadding(0, 0, 20, 0);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.RIGHT;
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.RIGHT);
                    textView.setPadding(0, 0, 20, 0);
                }
            } else if (entity.get(i).getAlign().equals("center")) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
            }

            // Only seven-character strings starting with "#" are applied, such as "#RRGGBB";
            // anything else leaves the wrapper without a background colour.
            if (!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())
                    && entity.get(i).getBackground_color().startsWith("#")
                    && entity.get(i).getBackground_color().length() == 7) {
                btnlayout.setBackgroundColor(Color.parseColor(entity.get(i)
                        .getBackground_color()));
            }

            // The loop index is copied into a final local so the anonymous listener can capture
            // it; the entity is looked up in the list when the click happens, not when the bar is
            // built.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A null action makes the click do nothing; otherwise a new ActionUtil is
                    // created on each click, with the clicked TextView passed in.
                    if (entity.get(finalI).getAction() != null) {
                        new ActionUtil(activity, entity.get(finalI)
                                .getAction(), textView, null, null, null).ActionClick();
                    }
                }
            });
            btnlayout.addView(textView);
            layout.addView(btnlayout);
        }

        // The returned layout has no parent yet, so the caller must attach it.
        return layout;
    }
}
