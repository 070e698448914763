// Stand-in for Tencent's TUIKit (not available here): PageTitleBar, a back button and a title, built in code.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageTitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;

    public PageTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        left = new TextView(context);
        left.setText("<");
        left.setPadding(0, 0, pad, 0);
        addView(left);
        title = new TextView(context);
        title.setTextSize(18);
        addView(title);
    }

    public void setLeftClick(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }
}
