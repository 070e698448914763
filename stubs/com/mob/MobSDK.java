// Stand-in for Mob's MobSDK (ShareSDK base, not available here): records the context it was initialised with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The application context given to init, or null. */
    public static Context getContext() {
        return context;
    }
}
