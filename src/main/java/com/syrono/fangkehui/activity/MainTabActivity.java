/*
 * Builds the tab bar shown after login. Each tab gets an indicator inflated from item_page with
 * its title, and an Intent that runs its screen as a child activity under this ActivityGroup's
 * local activity manager.
 */
package com.syrono.fangkehui.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.syrono.fangkehui.R;

/**
 * The screen after login: a tab for each root screen (desktop, applications, feed, me, chat),
 * each hosted as the activity it is.
 */
public class MainTabActivity extends ActivityGroup {
    private static final Class<?>[] TAB_CLASSES = {DeskTopActivity.class, ApplicationActivity.class,
            FindActivity.class, MeActivity.class, NewChatActivity.class};
    /**
     * These titles pair with TAB_CLASSES by index, so both arrays must keep the same length and
     * order.
     */
    private static final int[] TAB_TITLES = {R.string.tab_desktop, R.string.tab_application,
            R.string.tab_find, R.string.tab_me, R.string.tab_chat};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        TabHost tabHost = (TabHost) findViewById(R.id.main_tab_host);
        // Tabs whose content is an Intent need the local activity manager passed here.
        tabHost.setup(getLocalActivityManager());
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            View indicator = View.inflate(this, R.layout.item_page, null);
            ((TextView) indicator.findViewById(R.id.tv_page_text)).setText(TAB_TITLES[i]);
            // The tags run from "Tab0" to "Tab4" in array order.
            tabHost.addTab(tabHost.newTabSpec("Tab" + i).setIndicator(indicator)
                    .setContent(new Intent(this, TAB_CLASSES[i])));
        }
    }
}
