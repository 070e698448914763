/*
 * Wires the community selection screen's layout views into the activity's fields and later clears
 * them. inject looks up each required view by resource id in the given source and casts it to the
 * field's widget type, and reset nulls the same sixteen fields so the activity no longer refers to
 * the views. Both walk the fields in one order, so a field added to the activity needs a matching
 * line in each method.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class CommunitySelectActivity$$ViewInjector
{
	/**
	 * Each findRequiredView call fails when the id is absent from the source and puts the quoted
	 * field description in its error. The cast that follows throws ClassCastException if the
	 * layout declares a different widget type for that id.
	 */
	public static void inject(ButterKnife.Finder finder, final CommunitySelectActivity target, Object source)
	{
		// One local is reused for every lookup, and each result is stored in its field before the
		// next lookup replaces it.
		View view;

		view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");

		target.rlTopcontainer = (RelativeLayout) view;

		view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");

		target.tvSelected = (TextView) view;

		view = finder.findRequiredView(source, R.id.ll_data, "field 'llData'");

		target.llData = (LinearLayout) view;

		view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");

		target.etSearch = (EditText) view;

		view = finder.findRequiredView(source, R.id.lv_searchresult, "field 'lvSearchresult'");

		target.lvSearchresult = (ListView) view;

		view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");

		target.llSearch = (LinearLayout) view;

		view = finder.findRequiredView(source, R.id.bt_clear, "field 'btClear'");

		target.btClear = (Button) view;

		view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");

		target.tvLine = (TextView) view;

		view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");

		target.llBack = (LinearLayout) view;

		view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");

		target.ivRight = (ImageView) view;

		view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");

		target.tvRight = (TextView) view;

		view = finder.findRequiredView(source, R.id.lv_one, "field 'lvOne'");

		target.lvOne = (ListView) view;

		view = finder.findRequiredView(source, R.id.lv_two, "field 'lvTwo'");

		target.lvTwo = (ListView) view;

		view = finder.findRequiredView(source, R.id.lv_three, "field 'lvThree'");

		target.lvThree = (ListView) view;

		view = finder.findRequiredView(source, R.id.lv_selected, "field 'lvSelected'");

		target.lvSelected = (ListView) view;

		view = finder.findRequiredView(source, R.id.ll_selected, "field 'llSelected'");

		target.llSelected = (LinearLayout) view;
	}

	/**
	 * Counterpart to inject: it changes no views and only drops the activity's references to them.
	 */
	public static void reset(CommunitySelectActivity target)
	{
		target.rlTopcontainer = null;
		target.tvSelected = null;

		target.llData = null;

		target.etSearch = null;

		target.lvSearchresult = null;

		target.llSearch = null;

		target.btClear = null;

		target.tvLine = null;

		target.llBack = null;

		target.ivRight = null;

		target.tvRight = null;

		target.lvOne = null;

		target.lvTwo = null;

		target.lvThree = null;

		target.lvSelected = null;

		target.llSelected = null;

    }
}
