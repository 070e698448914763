/*
 * Builds a detail tab widget from one DetailDataEntity. initTab clears any earlier content, then
 * adds a row of equal-width title cells, each with a 2dp underline, and a ViewPager that fills the
 * height left below that row. Tapping a title sets the pager's page, and the pager's page-selected
 * callback calls selectTab, so taps and swipes both keep titles and underlines in step. The titles
 * and lines lists are filled in the same loop, so index i in each belongs to the same tab. Pages
 * are built on demand by the adapter.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情 tab：上方标题栏（选中项用 font_color_on 并加下划线），下方可左右滑动的页，
 * 每页是该 tab 的详情项（DetailView）。
 */
public class TabViewPager extends LinearLayout {

    /**
     * Title views in tab order, index-aligned with lines.
     */
    private final List<TextView> titles = new ArrayList<TextView>();
    /**
     * One underline per title, in the same order as titles.
     */
    private final List<View> lines = new ArrayList<View>();
    /**
     * Set later in initTab than the tab click listeners are created; the listeners read it only
     * when tapped, by which time it is assigned.
     */
    private ViewPager viewPager;
    /**
     * Unselected and selected title colours, resolved in initTab and read by selectTab.
     */
    private int color, colorOn;

    public TabViewPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Calling this again replaces the earlier content. If either tab list is null the widget stays
     * empty. The bar gets one cell per titleList entry, while the pager's page count comes from
     * contentList.
     */
    public void initTab(DetailDataEntity entity, final Activity activity) {
        // Clearing the views and both lists first keeps titles and lines aligned with the new bar
        // when initTab runs again.
        removeAllViews();
        titles.clear();
        lines.clear();
        List<String> titleList = entity.getTabTitleList();
        final List<List<DetailDataEntity>> contentList = entity.getTabContentList();
        if (titleList == null || contentList == null) {
            return;
        }
        // Falls back to dark grey when font_color is missing or too short to use (see parseColor).
        color = parseColor(entity.getFont_color(), Color.parseColor("#4a4a4a"));
        // The selected colour falls back to the app's main_color resource.
        colorOn = parseColor(entity.getFont_color_on(), getResources().getColor(R.color.main_color));
        LinearLayout tabBar = new LinearLayout(activity);
        tabBar.setOrientation(HORIZONTAL);
        for (int i = 0; i < titleList.size(); i++) {
            LinearLayout tab = new LinearLayout(activity);
            tab.setOrientation(VERTICAL);
            TextView tvTitle = new TextView(activity);
            tvTitle.setText(titleList.get(i));
            tvTitle.setTextSize(entity.getFont_size());
            tvTitle.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 gives the title all of the cell's height left after the 2dp
            // underline.
            tab.addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            View line = new View(activity);
            // The underline always uses the selected colour; selectTab only toggles its
            // visibility.
            line.setBackgroundColor(colorOn);
            tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 2)));
            // Copy of i for the anonymous listener, which needs an effectively final value.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            titles.add(tvTitle);
            lines.add(line);
            // Width 0 with weight 1 splits the bar evenly, so three titles each get a third.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 40)));

        // Display width in pixels, passed to every page's DetailView.
        final int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        viewPager = new ViewPager(activity);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return contentList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page scrolls vertically on its own.
                ScrollView page = new ScrollView(activity);
                LinearLayout content = new LinearLayout(activity);
                content.setOrientation(VERTICAL);
                // Fills content with the detail rows for this page's entity list.
                new DetailView(activity, contentList.get(position), width, null).initDetailView(content);
                page.addView(content);
                // The adapter must add the page to the container and return it, because
                // isViewFromObject matches the page by identity.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Drops pages the ViewPager no longer keeps; instantiateItem builds them again
                // when they come back into range.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title bar in step with swipes as well as taps.
                selectTab(position);
            }
        });
        // Weight 1 gives the pager all the height under the 40dp bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Highlights the first title at start, since the pager opens on page 0 without calling
        // onPageSelected.
        selectTab(0);
    }

    /**
     * Colours only the title at position with colorOn and shows only its underline. INVISIBLE
     * keeps the hidden lines' 2dp height, so titles don't shift when the selection changes.
     */
    private void selectTab(int position) {
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTextColor(i == position ? colorOn : color);
            lines.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Uses the string only if it is non-empty, starts with '#' and has at least 7 characters:
     * "#4a4a4a" is parsed, while "#fff" returns the default.
     */
    private static int parseColor(String color, int defaultColor) {
        if (!IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 6) {
            return Color.parseColor(color);
        }
        return defaultColor;
    }
}
