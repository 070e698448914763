package com.syrono.fangkehui.im.runtimepermissions;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Hears the answers to runtime permission requests of the chat screens and logs the denied ones.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Log.w("PermissionsManager", "denied: " + permissions[i]);
            }
        }
    }
}
