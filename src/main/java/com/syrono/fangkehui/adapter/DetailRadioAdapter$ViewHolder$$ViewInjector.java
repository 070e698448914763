/*
 * Fills the three view fields of a DetailRadioAdapter row by resource id through the ButterKnife
 * finder, and reset nulls each of them. cbRadio is kept as a plain View with no cast, so any view
 * type may carry that id.
 */
package com.syrono.fangkehui.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DetailRadioAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final DetailRadioAdapter.ViewHolder target, Object source)
    {
        target.cbRadio = finder.findRequiredView(source, R.id.cb_radio, "field 'cbRadio'");
        // These two results are cast, so the layout's views with these ids must be a LinearLayout
        // and a RelativeLayout.
        target.llRadiocontainer = ((LinearLayout)finder.findRequiredView(source, R.id.ll_radiocontainer, "field 'llRadiocontainer'"));
        target.rlContainer = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"));
    }

    public static void reset(DetailRadioAdapter.ViewHolder target)
    {
        target.cbRadio = null;
        target.llRadiocontainer = null;
        target.rlContainer = null;
    }
}
