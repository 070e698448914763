/*
 * ListView with one non-selectable footer holding three texts (more, loading, loadFull), of which
 * it shows one at a time. A load starts when scrolling stops at the footer or when "more" is
 * tapped, and load() calls onLoad only if its guard allows it. The screen then calls setResultSize
 * or onLoadComplete to clear isLoading and pick the footer text. A refresh is asked for when
 * dispatchTouchEvent sees a downward pull that began at the top, and isRefreshing blocks another
 * until onRefreshComplete. Touches on a SlideView row are offered to that row first.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrono.fangkehui.util.DisplayUtil;

/**
 * Paged list: a footer loads the next page when scrolled to (or tapped), a pull down at the top
 * asks for a refresh, and rows that are SlideViews get their touches to slide open.
 * Each list has its own footer views and paging state, which its screen resets on a refresh.
 */
public class ListViewCompat extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /** Rows per page; a page with fewer rows is the last one. */
    public int pageSize = 10;
    /**
     * While true, load() does nothing; in this class only the constructor and setResultSize assign
     * it.
     */
    public boolean isLoadFull;
    public View more, loading, loadFull;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private boolean isLoading, isRefreshing, atTop;
    private float downY;
    private SlideView focused;

    public ListViewCompat(Context context) {
        this(context, null);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int h = DisplayUtil.dip2px(context, 44);
        more = footerText(footer, "加载更多", h);
        loading = footerText(footer, "正在加载…", h);
        loadFull = footerText(footer, "已加载全部", h);
        loading.setVisibility(GONE);
        loadFull.setVisibility(GONE);
        isLoadFull = false;
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The footer counts in getCount() and getFooterViewsCount(), which load() and
        // onScrollStateChanged rely on.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private static TextView footerText(LinearLayout footer, String text, int height) {
        TextView tv = new TextView(footer.getContext());
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        footer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        onRefreshListener = l;
    }

    public void setOnLoadListener(OnLoadListener l) {
        onLoadListener = l;
    }

    public void onRefreshComplete() {
        isRefreshing = false;
    }

    public void onLoadComplete() {
        isLoading = false;
        loading.setVisibility(GONE);
        // Unlike setResultSize, this leaves loadFull as it was.
        more.setVisibility(isLoadFull ? GONE : VISIBLE);
    }

    /** Rows the last page returned: fewer than pageSize means nothing more to load. */
    public void setResultSize(int resultSize) {
        isLoading = false;
        // With pageSize 10, a page of 7 rows ends paging, while a page of exactly 10 leaves "more"
        // visible, so the next load may return 0 rows and only then end paging.
        isLoadFull = resultSize < pageSize;
        more.setVisibility(isLoadFull ? GONE : VISIBLE);
        loadFull.setVisibility(isLoadFull ? VISIBLE : GONE);
        loading.setVisibility(GONE);
    }

    private void load() {
        // The count test skips loading when the adapter holds only header and footer rows, that
        // is, no data rows yet.
        if (isLoading || isLoadFull || onLoadListener == null || getAdapter() == null
                || getAdapter().getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        isLoading = true;
        more.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        onLoadListener.onLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last position is the footer, so stopping with the footer on screen starts a load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            focused = row instanceof SlideView ? (SlideView) row : null;
            downY = ev.getY();
            // The list counts as at the top when it has no children, or when the first row is
            // shown with its top at or below the top padding.
            atTop = getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
        }
        // Once the SlideView claims the gesture, the list gets a copied CANCEL so its own scroll
        // and press handling stop, and the original event is not passed on.
        if (focused != null && focused.onRequireTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // Only checked on release: with density 2 the pull must exceed 160 px from the down point.
        // The event still reaches super afterwards.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && atTop && !isRefreshing && onRefreshListener != null
                && ev.getY() - downY > DisplayUtil.dip2px(getContext(), 80)) {
            isRefreshing = true;
            onRefreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }
}
