/*
 * Holds app-wide static values that any class can read and reassign, because none are final: the
 * last location and address, background and app-switch flags, push-message entities, and the keys
 * and result codes screens use to pass data through intents. Fields start as null, zero, false or
 * an empty string until something sets them.
 */
package com.syrono.fangkehui.module;

import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.PopEntity;

/**
 * 全局变量
 */
public class Global {

    /**
     * Coordinates are kept as strings, and are null until first assigned.
     */
    public static String Latitude;//纬度
    public static String Longitude;//经度
    public static String Address;//地址
    public static int Back_Index;//后台是否更新标记
    public static boolean Back_Top =false;//后台是否在顶层
    public static boolean isChangeApp =false;//是否切换了应用
    public static boolean Back_refresh =false;//后台显示刷新
    public static String UpImageId ="";
    public static String LogoutToken="";

    /**
     * These entities start null, so code reading them must check before use.
     */
    public static ActionEntity actionEntity;//消息推送 参数
    public static ActionEntity shareEntity;//消息推送 参数
    public static PopEntity popEntity;

    /*intent action*/
    public static String KEY_CALENDAR="calendar",KEY_CALENDAR_YEAR="year",KEY_CALENDAR_MOUNTH="mounth",
            KEY_TIME="time",KEY_MULTI_SELECT="multiselect",KEY_FUZZY_QUERY="searchkey",KEY_FUZZY_QUERY_VALUE="searchkeyvalue",
            KEY_SINGLE_SELECT="singleselect", KEY_CHOOSE="choose", KEY_SINGLE_SELECTED="singleselected", KEY_MULTI_SELECTED="multiselected",
            KEY_AREA_SELECT="areaselect",KEY_AREA_SINGLE_SELECT="areasingleselect",KEY_DEPARTMENT_SELECT="departmentselect",KEY_ROOM_CODE="roomcode",
    KEY_USER_SELECT="userselect",KEY_MAP_LOCATION="maplocation",KEY_COMMUNITY_SELECT="communityselect",KEY_BOUND ="bound";


    /*intent resultCode*/
    public static int INTENT_SEND=1000,CALENDAR_RESULT=1001,TIME_RESULT=1002,SINGLE_SELECT_RESULT=1003,MULTI_SELECT_RESULT=1004,
            FUZZY_QUERY_RESULT=1005,IMAGESELECT_RESULT=1015,
            AREA_SELECT_RESULT=1006,DEPARTMENT_SELECT_RESULT=1007,ROOM_CODE_RESULT=1008,USER_SELECT_RESULT=1009,
            MAP_LOCATION_RESULT=1010,CHOOSE_RESULT=1011,COMMUNITY_SELECT_RESULT=1012, QRCODE_RESULT =1013,
            BOUND_RESULT =1014;

    /**
     * This value lies outside the 1000–1015 range of result codes above, so it cannot collide with
     * them.
     */
    public static int QRCODE=110;

    public static boolean ISIM = true; /*是否使用环信*/

    /**
     * The path has a slash on each side, so it is appended directly to a root path that lacks a
     * trailing slash.
     */
    public static String SDCARD_PICTURES_DIR="/Pictures/"; /*图片保存根目录*/

    public static String DELETESTR = "";
}
