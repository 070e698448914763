/*
 * Shows places returned by a POST request as labelled markers on an AMap 2D map, along with the
 * device position. onCreate reads the title, endpoint and extra parameters from the Intent,
 * forwards onCreate to the MapView and calls initMap, which registers listeners, starts getMapData
 * and then setUpMap. The success callback stores the parsed places in entities, and both
 * drawMyMarker and onMarkerClick read it. Tapping a marker whose rounded coordinates match a place
 * opens a dialog offering its action or navigation. Enabling the location layer in setUpMap lets
 * the map call activate and deactivate, which start and stop the location client whose fixes
 * onLocationChanged passes back to the map.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.NearByMapEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.Utils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：高德地图点对点数据
 */
public class NearByMapActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMapLocationListener, LocationSource
{

    /**
     * Taken from the MapView in initMap; drawMarkerOnMap checks it for null before adding markers.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Read from the "uri" extra and used here only as the log message after the request is
     * started.
     */
    private String finaluri;
    /**
     * Path appended either to baseUri or to the "http" entry of mapPost to form the request URL.
     */
    private String actionUri;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.map)
    MapView map;
    /**
     * Extra request parameters from the "postMap" extra, all copied into the POST body; a key
     * "http" also supplies the base address.
     */
    private Map<String, String> mapPost;
    /**
     * Set from the response's "Navigation" field, or null when that field is empty, then handed to
     * InitNavigation.
     */
    private NavigationEntity navigationEntity;
    private String title;

    /**
     * Filled only in the success callback; drawMyMarker draws one marker per element and
     * onMarkerClick matches taps against the same list.
     */
    List<NearByMapEntity> entities;

    //定位需要的声明
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * non-null.
     */
    private OnLocationChangedListener mListener;
    private String TAG = "NearByMapActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearbymap);
        ButterKnife.inject(this);
        initSharePrefrence();
        title = getIntent().getStringExtra("title");
        finaluri = getIntent().getStringExtra("uri");
        actionUri = getIntent().getStringExtra("actionUri");
        // The cast is unchecked: any Serializable map put by the caller is accepted, and null is
        // allowed and handled in getMapData.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        // An empty or missing title falls back to the string resource nearbyhouse.
        if (!IsNullOrEmpty.isEmpty(title))
        {
            initTitleBar(title);
        } else
        {
            initTitleBar(getString(R.string.nearbyhouse));
        }
        // The MapView has to receive onCreate before initMap asks it for the AMap. The lifecycle
        // overrides below forward the remaining calls.
        map.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
    }

    private void initMap()
    {
        aMap = map.getMap();
        mUiSettings = aMap.getUiSettings();
        // 设置加载事件监听
        aMap.setOnMapLoadedListener(this);
        // 设置标记的监听
        aMap.setOnMarkerClickListener(this);
        // The request is started before setUpMap turns on the location layer; both then rely on
        // aMap set just above.
        getMapData();
        setUpMap();
    }


    /**
     * 获取地图数据
     */
    private void getMapData()
    {
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback()
        {
            @Override
            public void success(String address)
            {
                // Dismissed before the null check so the progress dialog closes on every path,
                // including an empty body.
                dialog.dismiss();
                if (address == null)
                {
                    return;
                }
                checkVersion(address);
                try
                {
                    // A JSONException is only printed; navigationEntity then keeps its previous
                    // value and the place list is still parsed from the raw text.
                    JSONObject jsonObject = new JSONObject(address);
                    String navigation = jsonObject.optString("Navigation");
                    if (!IsNullOrEmpty.isEmpty(navigation))
                    {
                        navigationEntity = JsonPaser.parseNavigation(NearByMapActivity.this, navigation);
                    } else
                    {
                        navigationEntity = null;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                //初始化顶部导航条
                InitNavigation initNavigation = new InitNavigation(NearByMapActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, null, rlTopcontainer, tvLine);
                initNavigation.initTitleBar();
                // Places are parsed from the whole response text, independently of the Navigation
                // field handled above.
                entities = JsonPaser.parseMapData(NearByMapActivity.this, address);
                // Markers are drawn first, then the camera centres on the first place at zoom 14.
                // With an empty list the camera is not moved here.
                drawMyMarker();//打点
                //将定位放到中心点
                if (entities.size() > 0)
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(
                                    new LatLng(Double.parseDouble(entities.get(0)
                                            .getLatitude()),Double.parseDouble(entities.get(0)
                                            .getLongitude())),
                                    14));
            }

            @Override
            public void success(InputStream address, long contentLength)
            {

            }
        };
        // Closes the progress dialog and shows the failure message.
        FailCallback failCallback = new FailCallback()
        {
            @Override
            public void fail(String msg)
            {
                dialog.dismiss();
                NetTool.showExceptionDialog(NearByMapActivity.this, msg);
            }
        };
        // Shown before the request; each callback dismisses it.
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        String url = "";
        if (mapPost != null)
        {
            // Copies every entry. Example: mapPost {http: H, id: 5} with actionUri A gives url H +
            // A, and http and id are both still sent as parameters.
            for (String key : mapPost.keySet())
            {
                params.put(key, mapPost.get(key));
                if (key.equals("http"))
                {
                    url = mapPost.get(key);
                }
            }
        }
        // These fixed parameters are put after the copy, so they overwrite any same-named keys
        // from mapPost.
        params.put("token", token);
        params.put("b_v", urlManager.getVersion());//版本号
        params.put("b_p", "android");//平台
        params.put("udid", urlManager.getUdId());//手机标示
        params.put("b_w", UrlManager.getScreenWidth(this) + "");//分辨率宽度
        // Without an "http" entry the URL is baseUri + actionUri.
        if (IsNullOrEmpty.isEmpty(url))
        {
            //不存在新的链接地址，取公共地址
            url = baseUri + actionUri;
        } else
        {
            //存在新的链接地址，打开一个链接
            url += actionUri;
        }
        try
        {
            // An exception thrown by start itself is reported through the same dialog helper that
            // the fail callback uses.
            networkFactory.start(NetworkFactory.POST, url, params, successfulCallback, failCallback);
            Log.i(TAG, finaluri);
        } catch (Exception e)
        {
            NetTool.showExceptionDialog(NearByMapActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 在地图上添加marker
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap icon)
    {
        // Returns null without adding anything when the map is not ready or no position is given;
        // the callers ignore the returned Marker.
        if (aMap != null && latLng != null)
        {
            // Anchor (0.5, 1) puts the bottom centre of the bitmap on the coordinate, so the label
            // sits above the point.
            return aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                    .position(latLng).icon(BitmapDescriptorFactory.fromBitmap(icon)));
        } else
        {
            return null;
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap()
    {
        //定位
        aMap.setLocationSource(this);// 设置定位监听
        // With the location source set just above, enabling the layer lets the map call activate,
        // which starts the location client.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Zooms to 15. The success callback's newLatLngZoom uses 14 when there are places.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置地图缩放等级
    }

    //打点
    private void drawMyMarker()
    {
        // Each place gets its own inflated label with its name, rendered to a bitmap and used as
        // the marker icon. Latitude and longitude are parsed with Double.parseDouble, so a
        // non-numeric string throws NumberFormatException.
        for (int i = 0; i < entities.size(); i++)
        {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_mappop, null);
            DrawableUtil.tintDrawable((View) v.findViewById(R.id.ll_map_name));
            TextView tvAddress = (TextView) v.findViewById(R.id.tv_map_name);
            tvAddress.setText(entities.get(i).getName());
            Bitmap bitmap = convertViewToBitmap(v);//marker
            drawMarkerOnMap(new LatLng(Double.parseDouble(entities.get(i).getLatitude()), Double.parseDouble(entities.get(i)
                    .getLongitude())), bitmap);
        }
        // The device marker uses the marker drawable and is drawn only when both Global
        // coordinates are non-empty.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.marker);
        //已有当前位置时绘制当前位置
        if (!IsNullOrEmpty.isEmpty(Global.Latitude) && !IsNullOrEmpty.isEmpty(Global.Longitude))
            drawMarkerOnMap(new LatLng(Double.parseDouble(Global.Latitude), Double.parseDouble(Global.Longitude)), bmp);
    }


    @Override
    public void deactivate()
    {
        // Clearing the listener first makes onLocationChanged drop any fix that arrives late.
        // Nulling the client lets a later activate build a new one.
        mListener = null;
        if (mlocationClient != null)
        {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /*--------------------生命周期-------------------------*/
    @Override
    protected void onResume()
    {
        // Each lifecycle override forwards the matching call to the MapView after the superclass
        // call.
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        map.onDestroy();
    }
    /*-------------------------------------------*/
    /*--------------------监听-------------------*/
    /**
     * 监听方法组
     */
    @Override
    public void onMapLoaded()
    {
    }

    /**
     * 监听高德地图上面的点击事件
     *
     * @param marker
     * @return true, 表示将不会再有别的响应; false, 所有别的动作如 onInfoWindowClick(Marker)都会被调用
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {

        // Entity coordinates are rounded half-up to 6 decimals and compared with == against the
        // marker position, so only an exact match counts. Example: latitude "31.2304167" becomes
        // 31.230417. The device marker matches no place unless the coordinates coincide. The loop
        // does not stop at a match, so every matching place opens its own dialog.
        Double marX = marker.getPosition().latitude;
        Double marY = marker.getPosition().longitude;
        for (int a = 0; a < entities.size(); a++)
        {
            Double X = Double.parseDouble(entities.get(a).getLatitude());
            BigDecimal bX = new BigDecimal(X.doubleValue());
            //保留六位小数
            X = bX.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

            Double Y = Double.parseDouble(entities.get(a).getLongitude());
            BigDecimal bY = new BigDecimal(Y.doubleValue());
            //保留六位小数
            Y = bY.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

            if (marX.doubleValue() == X.doubleValue() && marY.doubleValue() == Y.doubleValue())
            {
                //获得当前动作实体类
                ActionEntity actionEntity = entities.get(a).getAction();
                String recyleTitle = entities.get(a).getName();
                //去掉名字中[...]部分
                if (recyleTitle.endsWith("]"))
                {
                    if (recyleTitle.contains("["))
                    {
                        // The text is cut from the first "[" through the first "]", and every
                        // occurrence of that text is removed. Example: "A[x]B[y]" becomes "AB[y]".
                        String repeatStr = recyleTitle.substring(recyleTitle.indexOf("["), recyleTitle.indexOf("]") + 1);
                        recyleTitle = recyleTitle.replace(repeatStr, "");
                    }
                }
                // The marker's own coordinates are passed as strings for the navigation buttons.
                showDialog(NearByMapActivity.this, actionEntity, marX + "", marY + "", recyleTitle);
            }
        }
        // Returning false leaves the map's default marker handling in place, alongside the dialog.
        return false;
    }


    /**
     * infoWindow使用默认样式
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker)
    {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        return null;
    }
    /*----------------------------------------*/

    /**
     * 把view转换成Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view)
    {
        // Measures the label without constraints so it takes its natural size, lays it out at that
        // size and returns the view's drawing cache as the icon bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation)
    {
        // Only fixes with error code 0 reach the map's listener; failed fixes are dropped.
        if (mListener != null && amapLocation != null)
        {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0)
            {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

            }
        }
    }

    /**
     * 定位广播监听
     *
     * @param mListener
     */
    @Override
    public void activate(OnLocationChangedListener mListener)
    {
        // The client is created and started only once, while mlocationClient is null. Repeated
        // activate calls just replace the listener until deactivate clears the client.
        this.mListener = mListener;
        if (mlocationClient == null)
        {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 显示弹出框
     *
     * @param mContext
     */
    private void showDialog(final Activity mContext, final ActionEntity actionEntity, final String lat, final String lon, final String name)
    {
        // Three buttons: positive runs the place's action through ActionUtil, negative and neutral
        // pass the coordinates and name to the two navigation helpers in Utils.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.icon_logo);
        dialog.setTitle("请选择");
        dialog.setMessage("你想要执行哪项操作？");
        dialog.setPositiveButton("查看详情",
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // A place without an action makes this button simply close the dialog.
                        if (actionEntity != null)
                        {
                            ActionUtil actionUtil = new ActionUtil(mContext, actionEntity, null, null, null, null);
                            actionUtil.ActionClick();
                        }
                    }
                });
        dialog.setNegativeButton("高德导航",
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Utils.openGaodeDaoHang(mContext, lat, lon, name);
                    }
                });
        dialog.setNeutralButton("百度导航",
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        Utils.openBaiduDaoHang(mContext, lat, lon, name);
                    }
                });
        dialog.show();
    }


}
