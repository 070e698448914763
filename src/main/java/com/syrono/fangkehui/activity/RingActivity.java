/*
 * Shows a demonstration ring chart with fixed data. onCreate binds views and sets up the title
 * bar, then gives the RingView three colours and three values and starts drawing.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.exception.OnDrawingException;
import com.syrono.fangkehui.view.RingView;

public class RingActivity extends Activity {

    @InjectView(R.id.ring)
    RingView ring;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ringview);
        ButterKnife.inject(this);
        initView();
        // Colours and values are both set before startDraw is called.
        ring.setColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});
        ring.setValues(new int[]{1, 3, 2});
        // An OnDrawingException from startDraw is only printed, so the screen stays open whether
        // or not drawing started.
        try {
            ring.startDraw();
        } catch (OnDrawingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Hides the right-hand text, sets the title and makes the back container close the screen.
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.ringview));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
