/*
 * Holds one static page callback that InitNavigation calls in page mode; each set replaces the
 * previous one.
 */
package com.syrono.fangkehui.util;

import com.syrono.fangkehui.entity.NavigationEntity;

/**
 * 接口工具类
 */
public class InterfaceUtil {

    /**
     * Null until setViewPageCallBack is called; InitNavigation checks for null before use.
     */
    private static ViewPageCallBack pageCallBack;

    public interface ViewPageCallBack {
        void viewPageCallBack(NavigationEntity navigationEntity);
    }

    public static void setViewPageCallBack(ViewPageCallBack callBack) {
        pageCallBack = callBack;
    }

    public static ViewPageCallBack getPageCallBack() {
        return pageCallBack;
    }

}
