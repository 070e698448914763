/*
 * Connects the crop screen's layout views to the activity's fields and releases them. inject finds
 * each of the nine required views by id in the source and casts it to the field's widget type, and
 * reset sets the same nine fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.ClipImageLayout;

public class CropImageActivity$$ViewInjector
{
	/**
	 * An id absent from the source makes findRequiredView fail with the quoted field description
	 * in its message. A widget of another type fails at the cast.
	 */
	public static void inject(ButterKnife.Finder finder, final CropImageActivity target, Object source)
	{
		View view;

		view = finder.findRequiredView(source, R.id.clipImageLayout, "field 'clipImageLayout'");

		target.clipImageLayout = (ClipImageLayout) view;

		view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");

		target.llBack = (LinearLayout) view;

		view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");

		target.ivRight = (ImageView) view;

		view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");

		target.tvRight = (TextView) view;

		view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");

		target.llRight = (LinearLayout) view;

		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");

		target.tvTitle = (TextView) view;

		view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");

		target.tvLine = (TextView) view;

		view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");

		target.rlTopcontainer = (RelativeLayout) view;

		view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");

		target.llTop = (LinearLayout) view;
	}

	/**
	 * Drops only the activity's references; the views themselves are left unchanged.
	 */
	public static void reset(CropImageActivity target)
	{
		target.clipImageLayout = null;

		target.llBack = null;

		target.ivRight = null;

		target.tvRight = null;

		target.llRight = null;

		target.tvTitle = null;

		target.tvLine = null;

		target.rlTopcontainer = null;

		target.llTop = null;

    }
}
