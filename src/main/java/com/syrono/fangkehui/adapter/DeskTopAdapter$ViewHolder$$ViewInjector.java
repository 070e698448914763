/*
 * Fills the five view fields of a DeskTopAdapter grid cell by resource id through the ButterKnife
 * finder, and reset sets them all back to null. inject must run before getView reads any of these
 * fields.
 */
package com.syrono.fangkehui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DeskTopAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final DeskTopAdapter.ViewHolder target, Object source)
    {
        // Each findRequiredView call fails when its id is absent from the inflated cell, naming
        // the field in the message.
        target.image = ((ImageView)finder.findRequiredView(source, R.id.image, "field 'image'"));
        target.tvApprovalNumber = ((TextView)finder.findRequiredView(source, R.id.tv_approval_number, "field 'tvApprovalNumber'"));
        // The view with id ll_approval_red_back must be a RelativeLayout, because the result is
        // cast to one.
        target.llApprovalRedBack = ((RelativeLayout)finder.findRequiredView(source, R.id.ll_approval_red_back, "field 'llApprovalRedBack'"));
        target.tvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"));
        target.llContent = ((LinearLayout)finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"));
    }

    public static void reset(DeskTopAdapter.ViewHolder target)
    {
        target.image = null;
        target.tvApprovalNumber = null;
        target.llApprovalRedBack = null;
        target.tvTitle = null;
        target.llContent = null;
    }
}
