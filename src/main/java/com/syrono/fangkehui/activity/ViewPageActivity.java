/*
 * Shows one tab per entry of the "pageController" ActionEntity and hosts each tab's child activity
 * in a TabHost through the ActivityGroup's local activity manager. onCreate collects titles and
 * actions into parallel lists, setActivityName maps each action type to an activity class name,
 * and initTabItem builds tabs tagged "Tag0", "Tag1" and so on. Child pages send header settings
 * through InterfaceUtil's callback; the first entity with a title is cached for the current tag
 * and reapplied whenever that tab is selected again. The selected tab's label gets the rounded
 * drawable and the others turn white.
 */
package com.syrono.fangkehui.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionDataEntity;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.ui.dialog.LoadingDialog;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/***
 * 视图方法 ( 无左右滑动效果)
 */
public class ViewPageActivity extends ActivityGroup {

    /**
     * 切换方式
     */
    @InjectView(android.R.id.tabs)
    TabWidget tabs;
    /**
     * 页面容器
     */
    @InjectView(R.id.view_page_host)
    TabHost viewTabHost;
    @InjectView(R.id.ll_back_page)
    LinearLayout ll_back_page;
    @InjectView(R.id.ll_right)
    LinearLayout ll_right;
    @InjectView(R.id.iv_right)
    ImageView iv_right;
    @InjectView(R.id.tv_right)
    TextView tv_right;
    @InjectView(R.id.tv_line_page)
    TextView tv_line_page;
    @InjectView(R.id.rl_title_bar_page)
    RelativeLayout rl_title_bar_page;
    /**
     * 页面标题
     */
    private ArrayList<String> itemTitle = new ArrayList<>();
    /**
     * Action 对象
     */
    private ArrayList<ActionEntity> actionEntityArrayList = new ArrayList<>();
    /**
     * Header settings cached per tab tag, filled by the callback and read in onTabChanged.
     */
    private HashMap<String, NavigationEntity> navigationEntityHashMap = new HashMap<>();
    /**
     * Label view of each tab by tag, used by setTextBackground to restyle all of them.
     */
    private HashMap<String, TextView> textViewMap = new HashMap<>();
    /**
     * Type 类型 集合
     */
    private ArrayList<String> activities = new ArrayList<>();
    /**
     * 当前页面的 Tag，初始为第一个页面
     */
    private String pageTag = "Tag" + 0;
    /**
     * Shown before the tabs are built and dismissed at the end of initTabItem.
     */
    LoadingDialog dialog;
    /**
     * 头部动态配置
     */
    InitNavigation initNavigation;
    /**
     * 圆角
     */
    Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_page);
        ButterKnife.inject(this);

        initNavigation = new InitNavigation(this,
                ll_back_page,
                null,
                tv_right,
                iv_right,
                null,
                null,
                rl_title_bar_page ,
                tv_line_page);
        initNavigation.initTitleBar();

        // 圆角
        drawable = DrawableUtil.toColorDrawable(getResources(), R.drawable.circle_recf);
        // 获取 头部 动态配置 NavigationEntity
        InterfaceUtil.setViewPageCallBack(new InterfaceUtil.ViewPageCallBack() {
            // Applies the header at once, then caches it under the current tag only if that tag
            // has no entry or its title is empty, so later callbacks update the header but not the
            // cache.
            @Override
            public void viewPageCallBack(NavigationEntity title) {

                initNavigation.upNavigationEntity(title);
                NavigationEntity navigationEntity = navigationEntityHashMap.get(pageTag);
                if (navigationEntity == null || "".equals(navigationEntity.getTitle())) {
                    navigationEntityHashMap.put(pageTag, title);
                }

            }
        });

        dialog = new LoadingDialog(this);
        dialog.show();

        // The action extra is required; each of its data entries adds one title and one action at
        // the same index, and that index becomes the tab index.
        ActionEntity action = (ActionEntity) getIntent().getSerializableExtra("pageController");

        List<ActionDataEntity> action_data = action.getData();
        for (int i = 0; i < action_data.size(); i++) {
            itemTitle.add(action_data.get(i).getTitle());
            actionEntityArrayList.add(action_data.get(i).getAction());
        }

        setActivityName();
        initTabItem(itemTitle, viewTabHost);

    }

    /**
     * 设置 Type
     */
    private void setActivityName() {
        // initTabItem reads activities.get(i) for every tab, so each action type must be one of
        // these four; any other type adds no entry.
        for (ActionEntity action : actionEntityArrayList) {
            switch (action.getType()) {
                case "list":
                    activities.add("MyListActivity");
                    break;
                case "MixedList":
                    activities.add("MixedListActivity");
                    break;
                case "input":
                    activities.add("InputActivity");
                    break;
                case "detail":
                    activities.add("DetailActivity");
                    break;
            }
        }
    }

    /**
     * 初始化 TabHost 容器 ( viewPage )
     *
     * @param itemTitle 页面标题
     * @param viewPage  页面容器
     */
    private void initTabItem(ArrayList<String> itemTitle, TabHost viewPage) {
        // setup with the local activity manager must come before addTab, because tabs whose
        // content is an Intent run as child activities of this group.
        viewPage.setup(getLocalActivityManager());
        viewPage.setCurrentTab(0);
        for (int i = 0; i < itemTitle.size(); i++) {

            View view = View.inflate(this, R.layout.item_page, null);
            TextView tagView = (TextView) view.findViewById(R.id.tv_page_text);
            tagView.setText(itemTitle.get(i));
            // Only tab 0 is highlighted at first, since it is the initial tab; setBackground needs
            // API 16, so older devices show no highlight.
            if (i == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tagView.setBackground(drawable);
                }
            }
            // The tag "Tag" + i matches the initial pageTag "Tag0" and the keys of both maps.
            TabHost.TabSpec spec = viewPage.newTabSpec("Tag" + i);
            spec.setIndicator(view);

            Intent intent = new Intent();
            textViewMap.put("Tag" + i, tagView);
            // The class name is the package prefix plus the mapped name, e.g. "list" gives
            // com.syrono.fangkehui.activity.MyListActivity.
            intent.setClassName(this, "com.syrono.fangkehui.activity." + this.activities.get(i));
            // uri_param is added only when present; actionUri and isPage are always added.
            if (actionEntityArrayList.get(i).getUri_param() != null) {
                intent.putExtra("uri_param", actionEntityArrayList.get(i).getUri_param());

            }
            intent.putExtra("actionUri", actionEntityArrayList.get(i).getUri());
            intent.putExtra("isPage", true);

            spec.setContent(intent);

            // 添加进去
            viewPage.addTab(spec);

        }
        viewPage.getTabWidget().setBackgroundResource(R.color.white);
        viewPage.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            // 改变头部
            @Override
            public void onTabChanged(String tabId) {
                pageTag = tabId;
                NavigationEntity navigationEntity = navigationEntityHashMap.get(tabId);
                // With no cached title for this tab, the header keeps whatever the last tab set.
                if (navigationEntity != null && !"".equals(navigationEntity.getTitle())) {
                    initNavigation.upNavigationEntity(navigationEntity);
                }
                setTextBackground(tabId);
            }

        });

        dialog.dismiss();

    }

    /**
     * 改变 Tag 的 选中样式
     *
     * @param tabId 选中页面的 Tag
     */
    private void setTextBackground(String tabId) {
        // Example: with three tabs and tabId "Tag1", Tag1 gets the rounded drawable (API 16 and
        // up) and skips the white step, while Tag0 and Tag2 are set to white.
        Iterator iterator = textViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            TextView textView = textViewMap.get(str);
            if (textView != null && str.equals(tabId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.setBackground(drawable);
                }
                continue;
            }
            textView.setBackgroundColor(Color.WHITE);
        }
    }

}
