/*
 * Builds one form input view from a WidgetEntity, chosen by the exact, case-sensitive string
 * returned by getWidget, and appends it to the supplied LinearLayout. Each created view gets the
 * shared mMap (values keyed by widget id) and the size, color and alignment settings, and most
 * also get initNavigation. Most picker-style views are also stored in mMapView under the same id,
 * but Radio, SinglePicker, FiveStar, TextArea and an auto-located MapLocation are not. A widget
 * string that matches no branch adds nothing. Each drawView call appends a new view, so it should
 * run once per entity.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.widget.LinearLayout;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.LocationManager;

import java.util.Map;

import org.json.JSONException;

/**
 * 动态表单生成
 */
public class WidgetView {
    private Activity activity;
    private WidgetEntity widgetEntity;
    private LinearLayout linearLayout;
    /**
     * Holds views registered by widget id so other code can reach them later; because this is
     * Map.put, a second widget with the same id replaces the earlier entry.
     */
    private Map<String, MapObject> mMapView;
    /**
     * Raw map from widget id to the field's value, written both here and by the created views; for
     * MapLocation the value is a JSON string.
     */
    private Map mMap;
    /**
     * Fetched once in the constructor and used only by an auto-located MapLocation when no global
     * coordinates are set.
     */
    private LocationManager locationManager;
    private int width;
    private InitNavigation initNavigation;
    private String color, align;
    private int height;

    public WidgetView(Activity activity, WidgetEntity widgetEntity, int width, Map<String, MapObject> mMapView, LinearLayout linearLayout, Map mMap, InitNavigation initNavigation, String color, String align, int height) {
        this.activity = activity;
        this.widgetEntity = widgetEntity;
        this.linearLayout = linearLayout;
        this.mMap = mMap;
        this.width = width;
        this.mMapView = mMapView;
        this.initNavigation = initNavigation;
        this.color = color;
        this.align = align;
        this.height = height;
        locationManager = LocationManager.getInstance();
    }

    /**
     * Dispatches through an if/else chain on the widget string. getWidget must not return null,
     * since widget.equals would then throw NullPointerException. JSONException is only declared
     * here and nothing in this method catches it, so callers must handle it.
     */
    public void drawView() throws JSONException {
        String widget = widgetEntity.getWidget();
        if (widget.equals("Radio")) {
            DefineRadioView radioView = new DefineRadioView(activity, widgetEntity, mMap, initNavigation, color);
            // The radio view is built before this seed is written. A null or empty entity value
            // leaves any existing entry for this id untouched.
            if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
                mMap.put(widgetEntity.getId(), widgetEntity.getValue());
            }
            linearLayout.addView(radioView);
        } else if (widget.equals("SinglePicker")) {
            DefineSinglePicker picker = new DefineSinglePicker(activity, widgetEntity, width, mMap, null, true, initNavigation, color, align, height, true);
            linearLayout.addView(picker);
            //五星
        } else if (widget.equals("FiveStar")) {
            DefineRatingBar ratingBar = new DefineRatingBar(activity, widgetEntity, mMap, width, height);
            // Adds the view returned by initRatingBarView, not the DefineRatingBar object itself.
            linearLayout.addView(ratingBar.initRatingBarView());
        }
        //自定义view
        else if (widget.equals("TextArea")) {
            DefineEditView defineEditView = new DefineEditView(activity, widgetEntity, mMap, width, color, align);
            linearLayout.addView(defineEditView);
            //日期类型
        } else if (widget.equals("Calendar")) {
            DefineCalendarView defineCalendarView = new DefineCalendarView(activity, widgetEntity, width, true, mMap, null, initNavigation, color, align, height, true);
            linearLayout.addView(defineCalendarView);
            // From Calendar onward, each view is added to the layout and then registered in
            // mMapView under its widget id.
            mMapView.put(widgetEntity.getId(), defineCalendarView);
            //时间类型
        } else if (widget.equals("HourMinute")) {
            DefineTimeView defineTimeView = new DefineTimeView(activity, widgetEntity, width, true, mMap, initNavigation, color, align, height, true);
            linearLayout.addView(defineTimeView);
            mMapView.put(widgetEntity.getId(), defineTimeView);
            //房间类型
        } else if (widget.equals("RoomCode")) {
            DefineRoomCode defineRoomCode = new DefineRoomCode(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineRoomCode);
            mMapView.put(widgetEntity.getId(), defineRoomCode);
        } else if (widget.equals("MultiSelect")) {
            DefineMultiSelect defineMultiSelect = new DefineMultiSelect(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineMultiSelect);
            mMapView.put(widgetEntity.getId(), defineMultiSelect);
            //部门
        } else if (widget.equals("DepartmentSelect")) {
            DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineDepartmentSelectView);
            mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
            //人员
        } else if (widget.equals("UserSelect")) {
            DefineUserSelectView defineUserSelectView = new DefineUserSelectView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineUserSelectView);
            mMapView.put(widgetEntity.getId(), defineUserSelectView);
            //地区
        } else if (widget.equals("RegionSelect")) {
            DefineRegionSelectView defineRegionSelectView = new DefineRegionSelectView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineRegionSelectView);
            mMapView.put(widgetEntity.getId(), defineRegionSelectView);
            //小区
        } else if (widget.equals("CommunitySelect")) {
            DefineCommunitySelectView defineCommunitySelectView = new DefineCommunitySelectView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineCommunitySelectView);
            mMapView.put(widgetEntity.getId(), defineCommunitySelectView);
            //单选
        } else if (widget.equals("SingleSelect")) {
            DefineSingleSelect defineSingleSelect = new DefineSingleSelect(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineSingleSelect);
            mMapView.put(widgetEntity.getId(), defineSingleSelect);
            //地图
        } else if (widget.equals("MapLocation")) {
            //is_auto（地图是否自动定位）为true时,显示为一个不可点击的定位按钮
            if (widgetEntity.is_auto()) {
                // An auto-located map field is a plain button rather than an interactive map view.
                // Its last constructor argument is false, where every other view here gets true.
                DefineBaseButton defineBaseButton = new DefineBaseButton(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, false);
                // Both global coordinates must be non-null to be used; if either is null, the
                // location manager supplies both values instead.
                if (Global.Longitude != null && Global.Latitude != null) {
                    defineBaseButton.setText(Global.Latitude + ":" + Global.Longitude);
                    defineBaseButton.setTextColor(activity.getResources().getColor(R.color.main_color));
                    // Example: with Latitude "30.5" and Longitude "114.3", the button reads
                    // "30.5:114.3" (latitude first) and the map value is
                    // {"longitude":"114.3","latitude":"30.5"}.
                    mMap.put(widgetEntity.getId(), "{\"longitude\":\"" + Global.Longitude + "\"" + "," +
                            "\"latitude\":\"" + Global.Latitude + "\"}");
                    // The whole map is pushed to navigation only after the coordinate entry is
                    // written, so the update includes it.
                    initNavigation.updateMap(mMap);
                } else {
                    // The coordinates are read straight after startLocation. The text and JSON
                    // value have the same shapes as the branch above, but the main_color text
                    // color is not applied here.
                    locationManager.startLocation();
                    defineBaseButton.setText(locationManager.getLatitude() + ":" + locationManager.getLongitude());
                    mMap.put(widgetEntity.getId(), "{\"longitude\":\"" + locationManager.getLongitude() + "\"" + "," +
                            "\"latitude\":\"" + locationManager.getLatitude() + "\"}");
                    initNavigation.updateMap(mMap);
                }
                // Made non-clickable so tapping cannot change the shown coordinates. Unlike the
                // other picker fields, this button is not put in mMapView.
                defineBaseButton.setClickable(false);
                linearLayout.addView(defineBaseButton);
            } else {
                // With auto-location off, the interactive map view is used and registered like the
                // other pickers.
                DefineMapLocation defineMapLocation = new DefineMapLocation(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
                linearLayout.addView(defineMapLocation);
                mMapView.put(widgetEntity.getId(), defineMapLocation);
            }
            //范围
        } else if (widget.equals("Bound")) {
            DefineBoundView defineBoundView = new DefineBoundView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineBoundView);
            mMapView.put(widgetEntity.getId(), defineBoundView);

            //搜索单选
        } else if (widget.equals("KeywordSelect")) {
            DefineKeyWordSelect defineKeyWordSelect = new DefineKeyWordSelect(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineKeyWordSelect);
            mMapView.put(widgetEntity.getId(), defineKeyWordSelect);
        }
        //选房
        else if (widget.equals("Choose")) {
            DefineChooseHouse defineChooseHouse = new DefineChooseHouse(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineChooseHouse);
            mMapView.put(widgetEntity.getId(), defineChooseHouse);
        }

    }

}
