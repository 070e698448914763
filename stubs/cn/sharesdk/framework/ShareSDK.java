// Stand-in for ShareSDK (not available here): ShareSDK, which records each platform's registration.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> platforms = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        platforms.put(platform, info);
    }
}
