/*
 * Binds the views of MixedListActivity's layout into the activity's package-visible fields, and
 * clears those fields again. inject looks up each id through the ButterKnife Finder against
 * source, casts the view to the field's declared type and assigns it. reset sets the same nineteen
 * fields to null. The activity calls ButterKnife.inject(this) right after setContentView, so the
 * layout is already inflated when the lookups run.
 */
package com.syrono.fangkehui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.ListViewCompat;

public class MixedListActivity$$ViewInjector {
    /**
     * findRequiredView fails instead of returning null when an id is absent, and the quoted field
     * text names the field in that error. Every id listed here must therefore exist in
     * activity_mixedlist, and each view's class must match the cast.
     */
    public static void inject(ButterKnife.Finder finder, final MixedListActivity target, Object source) {
        target.flMixedList = (FrameLayout) finder.findRequiredView(source, R.id.fl_mixed_list, "field 'flMixedList'");
        target.llMain = (RelativeLayout) finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
        target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        target.viewDetail = (LinearLayout) finder.findRequiredView(source, R.id.view_detail, "field 'viewDetail'");
        target.llSearchbar = (LinearLayout) finder.findRequiredView(source, R.id.ll_searchbar, "field 'llSearchbar'");
        // The view with id listView is cast to the app's own ListViewCompat, so the layout must
        // declare that custom class and not a plain ListView.
        target.listView = (ListViewCompat) finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.refresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.ivEmpty = (ImageView) finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
        target.tvNoDataDesc = (TextView) finder.findRequiredView(source, R.id.tv_no_data_desc, "field 'tvNoDataDesc'");
        target.llNodata = (LinearLayout) finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
        target.listSortControlTV = (TextView) finder.findRequiredView(source, R.id.listSortControlTV, "field 'listSortControlTV'");
        target.list_sortLL = (LinearLayout) finder.findRequiredView(source, R.id.list_sortLL, "field 'list_sortLL'");
        target.sortControlRootRL = (RelativeLayout) finder.findRequiredView(source, R.id.sortControlRootRL, "field 'sortControlRootRL'");
    }

    /**
     * Nulls exactly the fields that inject assigns, in the same order. A field added to or removed
     * from one method must be changed in the other as well.
     */
    public static void reset(MixedListActivity target) {
        target.flMixedList = null;
        target.llMain = null;
        target.llBack = null;
        target.ivRight = null;
        target.tvRight = null;
        target.llRight = null;
        target.tvTitle = null;
        target.tvLine = null;
        target.rlTopcontainer = null;
        target.viewDetail = null;
        target.llSearchbar = null;
        target.listView = null;
        target.refresh = null;
        target.ivEmpty = null;
        target.tvNoDataDesc = null;
        target.llNodata = null;
        target.listSortControlTV = null;
        target.list_sortLL = null;
        target.sortControlRootRL = null;
    }
}
