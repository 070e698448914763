/*
 * Binds the nine views of RoomCodeActivity's layout to its fields by resource id, and clears them
 * again. inject looks each view up in source through the finder and casts it to the field's widget
 * type. reset sets the same nine fields back to null, so it is the counterpart of inject.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class RoomCodeActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted field description when an id is absent from source,
     * so the layout must contain all nine ids and each view must match the type it is cast to.
     */
    public static void inject(ButterKnife.Finder finder, RoomCodeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_zuodong, "field 'etZuodong'");
        target.etZuodong = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_danyuan, "field 'etDanyuan'");
        target.etDanyuan = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_menpaihao, "field 'etMenpaihao'");
        target.etMenpaihao = (EditText) view;
        view = finder.findRequiredView(source, R.id.lv_zuodong, "field 'lvZuodong'");
        target.lvZuodong = (ListView) view;
        view = finder.findRequiredView(source, R.id.lv_danyuan, "field 'lvDanyuan'");
        target.lvDanyuan = (ListView) view;
        view = finder.findRequiredView(source, R.id.lv_menpaihao, "field 'lvMenpaihao'");
        target.lvMenpaihao = (ListView) view;
    }

    /**
     * After reset the activity's view fields are null, so nothing may touch them until inject runs
     * again.
     */
    public static void reset(RoomCodeActivity target) {
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.etZuodong = null;
        target.etDanyuan = null;
        target.etMenpaihao = null;
        target.lvZuodong = null;
        target.lvDanyuan = null;
        target.lvMenpaihao = null;
    }
}
