/*
 * Static checks that count null, the empty string and the literal text "null" as empty, with
 * variants that also count "0" or "不限".
 */
package com.syrono.fangkehui.util;

/**
 * 是否为空判断
 */
public class IsNullOrEmpty {
    // 是否为空
    public static boolean isEmpty(String str) {

        boolean isEmpty = false;
        // Exact matches only, with no trimming: "null" is empty but " " and "NULL" are not.
        if (null == str || str.equals("") || str.equals("null")) {
            isEmpty = true;
        }
        return isEmpty;
    }

    //是否为"" 或者 null 或者"0"
    public static boolean isEmptyZero(String str) {
        boolean isEmpty = false;
        if (null == str || str.equals("") || str.equals("null") || str.equals("0")) {
            isEmpty = true;
        }
        return isEmpty;
    }
    //是否为"" 或者 null 或者"不限"
    public static boolean isEmptyNoLimited(String str) {
        boolean isEmpty = false;
        if (null == str || str.equals("") || str.equals("null") || str.equals("不限")) {
            isEmpty = true;
        }
        return isEmpty;
    }
}
