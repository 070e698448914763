/*
 * Holds the shared string "goToApp" in a static field that can be reassigned.
 */
package com.syrono.fangkehui.webview;

public class WapKey {

    public static String wapKey = "goToApp";
}
