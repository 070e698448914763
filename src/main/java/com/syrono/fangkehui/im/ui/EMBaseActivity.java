package com.syrono.fangkehui.im.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: a FragmentActivity, so chat screens can host support fragments.
 */
public class EMBaseActivity extends FragmentActivity {
}
