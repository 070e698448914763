package com.syrono.fangkehui;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs as a list and never hosts their content; this empty
 * shadow, named in robolectric.properties, puts the real TabHost back so that the main tabs and
 * the page controller host their activities.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** No SDK sandbox here: Robolectric's package manager can't answer the launch's sandbox check. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** The real TabSpec, which the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
