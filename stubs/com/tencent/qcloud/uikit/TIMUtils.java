// Stand-in for the app's Tencent UI kit (not available here): TIMUtils, shared IM user name and position.
package com.tencent.qcloud.uikit;

public class TIMUtils {
    /** Display name of the logged-in user in the chat panel. */
    public static String USERNAME = "";
    /** Last position fix, set by the app's LocationManager. */
    public static double Latitude;
    public static double Longitude;
}
