// Stand-in for the Easemob (Hyphenate) SDK (not available here): EasyUtils.
package com.hyphenate.util;

import android.app.Activity;

public class EasyUtils {
    /** True when the activity is the only one in its task (it is the task's root). */
    public static boolean isSingleActivity(Activity activity) {
        return activity.isTaskRoot();
    }
}
