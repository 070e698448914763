/*
 * Fills the three view fields of a DepartmentAdapter row holder from a row view by resource id
 * through the ButterKnife finder, and clears them again. inject must run before the holder's
 * fields are read, and reset sets each field back to null.
 */
package com.syrono.fangkehui.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DepartmentAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final DepartmentAdapter.ViewHolder target, Object source)
    {
        // findRequiredView is given the field's name so that, when the id is absent from the
        // inflated row, the failure names the field it was meant for.
        target.cbText = ((CheckBox)finder.findRequiredView(source, R.id.cb_text, "field 'cbText'"));
        target.tvText = ((TextView)finder.findRequiredView(source, R.id.tv_text, "field 'tvText'"));
        target.llItemview = ((LinearLayout)finder.findRequiredView(source, R.id.ll_itemview, "field 'llItemview'"));
    }

    public static void reset(DepartmentAdapter.ViewHolder target)
    {
        target.cbText = null;
        target.tvText = null;
        target.llItemview = null;
    }
}
