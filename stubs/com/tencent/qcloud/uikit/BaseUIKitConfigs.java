// Stand-in for Tencent's TUIKit (not available here): BaseUIKitConfigs, the kit's settings; only the
// defaults are used, and the stand-in kit has nothing to set.
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {
    private static final BaseUIKitConfigs defaults = new BaseUIKitConfigs();

    public static BaseUIKitConfigs getDefaultConfigs() {
        return defaults;
    }
}
