/*
 * Shows a list screen whose layout and endpoints come from the server, in two stages: first a page
 * description (sort options, navigation, search bar, row endpoint, page size), then the rows, one
 * page at a time. getListData fetches the description and posts LIST_DATA_SUCCESS to the handler,
 * which builds the title bar and search bar and then calls getData for the first page. getData
 * posts each reply back as DATA_SUCCESS (replace all rows) or 1 (append a page), and posts
 * failures as DATA_FAILED or 5. Every row request merges the shared state page, pagesize,
 * selectSort, map (search-widget values) and mapPost (uri_param entries) into its parameters, with
 * httpUri or baseUri as the URL prefix. Pull-to-refresh, sorting, search changes, the refresh
 * broadcast and onResume therefore all reset page to 1 and go through getData.
 */
package com.syrono.fangkehui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.URICallBack;
import com.syrono.fangkehui.adapter.MixedListAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.controlview.KeyWordSearchView;
import com.syrono.fangkehui.controlview.MoreView;
import com.syrono.fangkehui.definewidget.DefineBoundView;
import com.syrono.fangkehui.definewidget.DefineCalendarView;
import com.syrono.fangkehui.definewidget.DefineCommunitySelectView;
import com.syrono.fangkehui.definewidget.DefineDepartmentSelectView;
import com.syrono.fangkehui.definewidget.DefineKeyWordSelect;
import com.syrono.fangkehui.definewidget.DefineMultiSelect;
import com.syrono.fangkehui.definewidget.DefineRegionSelectView;
import com.syrono.fangkehui.definewidget.DefineSinglePicker;
import com.syrono.fangkehui.definewidget.DefineSingleSelect;
import com.syrono.fangkehui.definewidget.DefineUserSelectView;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.ListOtherEntity;
import com.syrono.fangkehui.entity.ListSort;
import com.syrono.fangkehui.entity.MessageItem;
import com.syrono.fangkehui.entity.MixedListDataEntity;
import com.syrono.fangkehui.entity.MixedListEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.ParamEntity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.SelectCallBack;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.DetailView;
import com.syrono.fangkehui.view.ListViewCompat;
import com.syrono.fangkehui.view.SlideView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSlide keeps at most one row slid open, and onLoad fetches the next page when ListViewCompat
 * asks for more rows.
 */
public class MixedListActivity extends BaseActivity implements SlideView.OnSlideListener,
        ListViewCompat.OnLoadListener {

    @InjectView(R.id.fl_mixed_list)
    FrameLayout flMixedList;
    @InjectView(R.id.ll_main)
    RelativeLayout llMain;
    private String TAG = "MixedListActivity";
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.view_detail)
    LinearLayout viewDetail;
    @InjectView(R.id.ll_searchbar)
    LinearLayout llSearchbar;
    @InjectView(R.id.listView)
    ListViewCompat listView;           //获取网络数据的listview
    @InjectView(R.id.refresh)
    SwipeRefreshLayout refresh;      //刷新
    @InjectView(R.id.iv_empty)
    ImageView ivEmpty;
    @InjectView(R.id.tv_no_data_desc)
    TextView tvNoDataDesc;
    @InjectView(R.id.ll_nodata)
    LinearLayout llNodata;
    /**
     * The data part of the page description. It stays null until getListData succeeds, which is
     * why the refresh paths check it before calling entity.getUri().
     */
    private MixedListDataEntity entity;
    /**
     * Widget descriptions from the page description, one search-bar cell per entry, in display
     * order.
     */
    List<WidgetEntity> searchbarentities;
    private MixedListAdapter adapter;
    private InputActivity inputActivity;
    /**
     * Indexed by search-bar position. Only slots whose widget is KeywordSearch are filled, and
     * onActivityResult uses the returned position to pick the view to update.
     */
    private KeyWordSearchView[] keyWordSearchViews;
    /**
     * Indexed by search-bar position like keyWordSearchViews. Only the slots whose widget is More
     * hold a view.
     */
    private MoreView[] moreViews;
    /**
     * True when the list description carries a swipe entry. ListMessageItem passes it to every
     * SlideView it creates.
     */
    private boolean swipeFlag = false;
    private InitNavigation initNavigation;
    /**
     * Maps a search widget's id to its view so onActivityResult can show the chosen value.
     * initSearchBar rebuilds this map each time it runs.
     */
    private Map<String, MapObject> mMapView;
    /**
     * The row that onSlide last recorded as open. onSlide shrinks it when a different row reports
     * a slide.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Applies network results to the views. The message codes are the constants below plus 1 (a
     * load-more page to append) and 5 (a null reply body).
     */
    Handler handler;
    /**
     * Raw map from widget id to the selected value's JSON. It is merged into every getData request
     * and shared with InitNavigation, the search widgets and DetailView. initSearchBar replaces it
     * with a new empty map.
     */
    private Map map;
    /**
     * Holds the key/value pairs of entity's uri_param, filled by getUriParam. getData merges it
     * after map, so on a duplicate key the uri_param value is the one sent.
     */
    private Map<String, String> mapPost;
    //通过这个list传输给控件获取json数据
    private List<MessageItem> messageItems;
    private ListOtherEntity otherEntity;
    private NavigationEntity navigationEntity;
    private MixedListEntity mixedListEntity;
    /**
     * Page number of the latest row request. onLoad increments it before requesting, and
     * DATA_FAILED decrements it when the failed request was a load-more. Every reload sets it back
     * to 1.
     */
    private int page;
    /**
     * Rows per request, taken from the description (0 becomes 20). DATA_SUCCESS compares the
     * reply's row count with it to detect the last page.
     */
    private int pagesize;
    /**
     * DATA_FAILED also carries, in arg1, the request code of the request that failed.
     */
    private static final int DATA_FAILED = 100;
    private static final int LIST_DATA_SUCCESS = 101;
    private static final int DATA_SUCCESS = 102;
    private static final int DATA_COMPLETE = 105;
    /**
     * Kept only to hand to DetailView when the header is drawn.
     */
    private Bundle savedInstance;
    /**
     * JSON object string from the intent or from URICallBack. Its top-level keys become query
     * parameters of the description request.
     */
    private String uri_param;
    /**
     * Endpoint of the page description. A relative path, or any path when isPage is set, is
     * appended to baseUri.
     */
    private String finaluri;
    /**
     * When true, the top bar stays hidden and the description request always goes to baseUri +
     * finaluri with parameters.
     */
    private boolean isPage;
    /**
     * Set from the "http" key of entity's uri_param. When present, it replaces baseUri as the
     * prefix of the row endpoint.
     */
    private String httpUri;
    //------------列表排序
    @InjectView(R.id.listSortControlTV)
    TextView listSortControlTV;  //排序控制
    @InjectView(R.id.list_sortLL)
    LinearLayout list_sortLL;  //列表排序内容加载
    @InjectView(R.id.sortControlRootRL)
    RelativeLayout sortControlRootRL; //列表排序root RelativeLayout 用对象锚点在上面作为遮罩控制
    /**
     * Sort options parsed from the description's "sort" field.
     */
    List<ListSort> listsort;
    /**
     * Sent as the "sort" parameter of every request. It stays an empty string until the user picks
     * an option.
     */
    String selectSort = "";
    /**
     * Index of the highlighted sort option. It starts at the first entry.
     */
    int selectPositin = 0;

    private UrlManager urlManager;
    /**
     * Screen width in pixels, divided evenly among the search-bar cells.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixedlist);
        urlManager = new UrlManager(this);
        ButterKnife.inject(this);
        initSharePrefrence();
        savedInstance = savedInstanceState;
        // Pixel width of the default display, read once at creation.
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        // A starting value only; getListData replaces it with the page number from the
        // description.
        page = 1;
        finaluri = getIntent().getStringExtra("uri");
        //uri为空则用actionUri替换
        if (finaluri == null || "".equals(finaluri)) {
            finaluri = getIntent().getStringExtra("actionUri");
        }
        uri_param = getIntent().getStringExtra("uri_param");
        isPage = getIntent().getBooleanExtra("isPage", false);
        // Embedded pages show no top bar of their own.
        if (isPage) {
            rlTopcontainer.setVisibility(View.GONE);
        }
        initTitleBar("");

        // Starts empty, so the first description and row requests carry only the fixed parameters
        // and the uri_param entries.
        map = new HashMap();
        mapPost = new HashMap<>();
        // Passed on to DetailView when the list header is drawn.
        inputActivity = new InputActivity();
        // Lets ActionUtil redirect this screen to another uri. onPause clears the callback and
        // onResume sets it again.
        ActionUtil.setURICallBack(callBack);
        getListData();
        initRefresh();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<DetailDataEntity> detailDataEntityList = new ArrayList<>();
                switch (msg.what) {
                    // Stops the dialog and both spinners. When arg1 is 1, the failed request was a
                    // load-more, so page steps back and the next onLoad asks for the same page
                    // again. Example: page 3 fails, page becomes 2, and the next onLoad requests 3
                    // once more.
                    case DATA_FAILED:
                        dialog.dismiss();
                        listView.setVisibility(View.VISIBLE);
                        refresh.setRefreshing(false);
                        listView.onRefreshComplete();
                        if (msg.arg1 == 1) {
                            page--;
                            listView.onLoadComplete();
                        }
                        Toast.makeText(MixedListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    // Reply to a load-more request. Its rows are appended to the existing list,
                    // and setResultSize receives the number of new rows.
                    case 1:
                        //获取dataList
                        listView.setVisibility(View.VISIBLE);
                        String loadMoreJson = (String) msg.obj;
                        List<List<DetailDataEntity>> loadMoreList = JsonPaser.parseMixedListData(MixedListActivity.this, loadMoreJson);
                        List<MessageItem> messageItemTemp = ListMessageItem(loadMoreList);
                        listView.onLoadComplete();
                        messageItems.addAll(messageItemTemp);
                        listView.setResultSize(messageItemTemp.size());
                        adapter.notifyDataSetChanged();
                        break;
                    // The description has arrived. This case builds the title bar from
                    // navigationEntity and map, then the search bar, then requests the first page
                    // of rows.
                    case LIST_DATA_SUCCESS:
                        dialog.dismiss();
                        listView.setVisibility(View.VISIBLE);
                        initNavigation = new InitNavigation(MixedListActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer, tvLine);
                        initNavigation.setIsPage(isPage);
                        initNavigation.initTitleBar();
                        if (navigationEntity != null) {
                            String mainColor = navigationEntity.getMain_color();
                            // The color is applied only when it starts with '#' and is longer than
                            // six characters. Example: "#1a2b3c" (7 chars) passes, while "#fff" (4
                            // chars) is skipped.
                            if (!IsNullOrEmpty.isEmpty(mainColor) && mainColor.startsWith("#") && mainColor.length() > 6) {
                                llMain.setBackgroundColor(Color.parseColor(mainColor));
                            }
                        }
                        try {
                            if (searchbarentities != null && searchbarentities.size() > 0) {
                                initSearchBar();
                            } else {
                                llSearchbar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            dialog.show();
                            // The uri_param entries are loaded into mapPost and httpUri first, so
                            // the row request below includes them.
                            if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                                getUriParam(entity.getUri_param());
                            }
                            // baseUri is used unless an "http" entry in uri_param supplied another
                            // prefix. Either way, entity.getUri() is appended to it.
                            if (IsNullOrEmpty.isEmpty(httpUri)) {
                                getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                            } else {
                                getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                            }
                        } catch (UnsupportedEncodingException e) {
                            NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                            e.printStackTrace();
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    // A reply for a fresh load replaces all rows. ListOtherEntity, parsed from the
                    // same JSON, drives the header and the empty-state text.
                    case DATA_SUCCESS:
                        dialog.dismiss();
                        listView.setVisibility(View.VISIBLE);
                        refresh.setRefreshing(false);
                        listView.onRefreshComplete();
                        messageItems.clear();
                        String listJson = (String) msg.obj;
                        List<List<DetailDataEntity>> detailDataEnityList = JsonPaser.parseMixedListData(MixedListActivity.this, listJson);
                        List<MessageItem> messageItemList = ListMessageItem(detailDataEnityList);
                        messageItems.addAll(messageItemList);
                        otherEntity = JsonPaser.parseListOther(MixedListActivity.this, listJson);
                        // When the extra list info can't be parsed, the handler stops here: no
                        // header, no new adapter and no change to the empty state.
                        if (otherEntity == null) {
                            return;
                        }
                        drawHeaderView(otherEntity);
                        if (messageItems.size() != 0 && messageItems != null) {
                            listView.onRefreshComplete();
                            llNodata.setVisibility(View.GONE);
                            // A new adapter is built on every full reload. Load-more and
                            // DATA_COMPLETE call notifyDataSetChanged on whichever adapter was
                            // built last.
                            adapter = new MixedListAdapter(MixedListActivity.this, messageItems, entity);
                            listView.setAdapter(adapter);
                        } else {
                            // Empty result: the list is hidden and the server's no_data_desc is
                            // shown, or the default no_data_desc string when the server sends
                            // none.
                            llNodata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (!IsNullOrEmpty.isEmpty(otherEntity.getNo_data_desc())) {
                                tvNoDataDesc.setText(otherEntity.getNo_data_desc());
                            } else {
                                tvNoDataDesc.setText(getString(R.string.no_data_desc));
                            }
                            listView.onRefreshComplete();
                        }
                        if (detailDataEnityList != null) {
                            // A reply shorter than pagesize is treated as the last page. Example:
                            // with pagesize 20, 7 rows call onLoadComplete, while 20 rows leave
                            // more pages possible.
                            if (detailDataEnityList.size() < pagesize) {
                                listView.onLoadComplete();
                                listView.setResultSize(messageItemList.size());
                            } else {
                                listView.onRefreshComplete();
                                listView.setResultSize(messageItemList.size());
                            }
                        }
                        break;
                    // getData posts 5 when the reply body is null.
                    case 5:
                        //失败
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(MixedListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;
                    // Finishes a load-more and shows the load_full toast. The size passed to
                    // setResultSize is that of the local detailDataEntityList, which is still
                    // empty here.
                    case DATA_COMPLETE:
                        listView.onLoadComplete();
                        listView.setResultSize(detailDataEntityList.size());
                        adapter.notifyDataSetChanged();
                        Toast.makeText(MixedListActivity.this, getResources().getString(R.string.load_full), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Pull-to-refresh reloads page 1 once the description is known. Otherwise it fetches the
     * description again.
     */
    private void initRefresh() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (entity != null) {
                    page=1;
                    try {
                        dialog.show();
                        if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                            getUriParam(entity.getUri_param());
                        }
                        if (IsNullOrEmpty.isEmpty(httpUri)) {
                            getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                        } else {
                            getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                        }
                        // Resets ListViewCompat's footer fields directly, so load-more works again
                        // after an earlier reply reached the last page.
                        listView.isLoadFull = false;
                        listView.more.setVisibility(View.VISIBLE);
                        listView.loadFull.setVisibility(View.GONE);
                        listView.loading.setVisibility(View.GONE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // No description yet: the spinner stops at once, and the LIST_DATA_SUCCESS
                    // that follows getListData requests the rows.
                    refresh.setRefreshing(false);
                    getListData();
                }
            }
        });
    }

    public void showBottomPopView() {
        // Shows BaseActivity's bottom pop window for Global.popEntity, anchored on the root frame.
        updatePopwindow(flMixedList, Global.popEntity);
    }

    public void uploadAvatar() {
        // Starts BaseActivity's avatar upload for Global.actionEntity, anchored on the root frame.
        UploadCropAvatar(flMixedList, Global.actionEntity);
    }

    /**
     * 获取列表页面数据
     */
    private void getListData() {
            // The dialog is closed by the failure callback. On success, LIST_DATA_SUCCESS closes
            // it and shows it again for the row request.
            dialog.show();
            try {
                // A null or empty endpoint posts DATA_FAILED without sending any request.
                if (finaluri != null && finaluri.length() > 0) {
                    NetworkFactory ns = OkhttpFactory.getInstance();
                    SuccessfulCallback sc = new SuccessfulCallback() {
                        @Override
                        public void success(String str) {
                            if (str == null) {
                                return;
                            } else {
                                // The body is parsed only when CodeException.DealCode returns true
                                // for it.
                                if (CodeException.DealCode(MixedListActivity.this, str)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(str);
                                        int jsonCode = jsonObject.optInt("code");
                                        // Only a code of 0 is handled. Any other code ends here
                                        // with no message to the handler.
                                        if (jsonCode == 0) {
                                            JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                                            // An absent or empty "sort" field hides the sort
                                            // button, and so does an empty array. Otherwise the
                                            // button is shown and the panel is built.
                                            String listSort = dataJSONObject.optString("sort");
                                            if (!IsNullOrEmpty.isEmpty(listSort)) {
                                                listsort = JSON.parseArray(listSort, ListSort.class);
                                                if (listsort == null || listsort.size() == 0) {
                                                    listSortControlTV.setVisibility(View.GONE);
                                                } else {
                                                    listSortControlTV.setVisibility(View.VISIBLE);
                                                    addSortList();
                                                }
                                            } else {
                                                listSortControlTV.setVisibility(View.GONE);
                                            }
                                            // The rest of the description is parsed separately by
                                            // JsonPaser from the same reply string.
                                            mixedListEntity = JsonPaser.parseMixedList(MixedListActivity.this, str);
                                            entity = mixedListEntity.getData();
                                            navigationEntity = mixedListEntity.getNavigation();
                                            searchbarentities = mixedListEntity.getSearchBar();
                                            pagesize = entity.getPage_size();
                                            // The first row request uses the page number the
                                            // server sent, not 1.
                                            page = entity.getPage();
                                            // A page_size of 0 from the server falls back to 20
                                            // rows per page. That value also drives the last-page
                                            // check in DATA_SUCCESS and listView.pageSize.
                                            if (pagesize == 0) {
                                                pagesize = 20;
                                            }
                                            // messageItems must exist before any row reply is
                                            // appended to it.
                                            initListView();
                                            if (mixedListEntity != null) {
                                                // swipeFlag must be set before rows are built,
                                                // because ListMessageItem reads it when it creates
                                                // each SlideView.
                                                if (entity.getSwipe() != null) {
                                                    swipeFlag = true;
                                                } else {
                                                    swipeFlag = false;
                                                }
                                                // View building happens in the handler's
                                                // LIST_DATA_SUCCESS case.
                                                handler.sendEmptyMessage(LIST_DATA_SUCCESS);
                                            } else {
                                                handler.sendEmptyMessage(DATA_FAILED);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void success(InputStream in, long totalLength) {

                        }
                    };
                    FailCallback fc = new FailCallback() {
                        @Override
                        public void fail(String str) {
                            // The failure message is shown in BaseActivity's exception dialog. No
                            // handler message is posted.
                            NetTool.showExceptionDialog(MixedListActivity.this, str);
                            dialog.dismiss();
                        }
                    };
                    try {
                        // A relative path, or any path when isPage is set, is requested as baseUri
                        // + finaluri with parameters. An absolute URL starting with "http" is
                        // requested as it stands, with no parameters. Example: "list/index"
                        // becomes baseUri + "list/index".
                        if (isPage || !finaluri.startsWith("http")) {
                            Map<String, String> postParams = new HashMap<String, String>();
                            // "{}" adds nothing. Each top-level key is copied with getString,
                            // which turns numbers into text. A JSONException keeps the keys
                            // already copied and drops the rest.
                            if (!IsNullOrEmpty.isEmpty(uri_param) && !"{}".equals(uri_param)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(uri_param);
                                    for (Iterator iterator = jsonObject.keys(); iterator
                                            .hasNext(); ) {
                                        String key = (String) iterator.next();
                                        String value = jsonObject.getString(key);
                                        postParams.put(key, value);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The fixed parameters are put after the uri_param entries, so they
                            // replace any uri_param key with the same name.
                            postParams.put("page", "" + page);
                            postParams.put("page_size", "" + pagesize);
                            postParams.put("token",token);
                            postParams.put("b_v", urlManager.getVersion());
                            postParams.put("b_p", "android");
                            postParams.put("sort", selectSort); //默认sort为空Str
                            postParams.put("udid", urlManager.getUdId());
                            // b_w carries the screen width.
                            postParams.put("b_w", "" + UrlManager.getScreenWidth(this));
                            ns.start(NetworkFactory.GET, baseUri + finaluri, postParams, sc, fc);
                        } else
                            ns.start(NetworkFactory.GET, finaluri, null, sc, fc);
                    } catch (Exception e) {
                        NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(DATA_FAILED);
                }
            } catch (Exception e1) {
                NetTool.showExceptionDialog(MixedListActivity.this, e1.getMessage());
                e1.printStackTrace();
            }
        }

    /**
     * Rebuilds the sort panel on every call, so the highlight follows selectPositin. Picking an
     * option hides the panel, stores that option's value as selectSort and reloads from page 1.
     */
    private void addSortList() {
        // The panel is cleared first because this method runs both when the description arrives
        // and each time the panel opens.
        list_sortLL.removeAllViews();
        for (int i = 0; i < listsort.size(); i++) {
            final TextView sortTV = new TextView(this);
            sortTV.setGravity(Gravity.CENTER);
            sortTV.setText(listsort.get(i).getTitle());
            sortTV.setTextSize(18);
            sortTV.setPadding(15, 15, 15, 15);
            // The divider is 1 px high.
            sortTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            list_sortLL.addView(sortTV);
//         ------------------------------LineView
            View lineview = new View(this);
            // A 1-pixel #eaeaea divider follows every option, including the last one.
            lineview.setBackgroundColor(Color.parseColor("#eaeaea"));
            lineview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            list_sortLL.addView(lineview);
            // A final copy of i, so each click listener refers to its own option.
            final int position = i;
            sortTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //status Off
                    sortControlRootRL.setVisibility(View.GONE);
                    listSortControlTV.setVisibility(View.VISIBLE);
                    // The chosen value is sent as "sort" in this request and in every later one.
                    selectSort = listsort.get(position).getValue();
                    selectPositin = position;
                    page = 1;
                    //重新请求数据
                    if (IsNullOrEmpty.isEmpty(httpUri)) {
                        getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                    } else {
                        getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                    }
                }
            });
            // The option at selectPositin is drawn in main_color, and all others in
            // textBlackColor.
            if (i == selectPositin) {
                sortTV.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                sortTV.setTextColor(getResources().getColor(R.color.textBlackColor));
            }
        }
    }

    /**
     * 添加listview的头部
     */
    private void drawHeaderView(ListOtherEntity otherEntity) {
        if (otherEntity == null)
            return;
        // A non-empty detail list rebuilds the header from scratch. Otherwise the header area is
        // hidden.
        if (otherEntity.getDetail() != null && otherEntity.getDetail().size() > 0) {
            viewDetail.setVisibility(View.VISIBLE);
            viewDetail.removeAllViews();
            // DetailView receives the same navigation views, map, mMapView and InitNavigation that
            // the search bar uses.
            DetailView detailView = new DetailView(MixedListActivity.this, otherEntity.getDetail(), savedInstance, llBack,
                    tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer, tvLine, false,
                    false, null, null, null, null, initNavigation, mMapView,
                    inputActivity, screenWidth);
            detailView.initDetailView(viewDetail);
        } else {
            viewDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 重新封装MessageItem
     */
    private List<MessageItem> ListMessageItem(List<List<DetailDataEntity>> detailEntity) {
        // Each row is paired with a new SlideView built with the current swipeFlag. Null or empty
        // input returns an empty list, never null, so callers can use addAll without a null check.
        List<MessageItem> messageItems = new ArrayList<>();
        if (detailEntity != null && detailEntity.size() > 0) {
            for (int i = 0; i < detailEntity.size(); i++) {
                MessageItem item = new MessageItem();
                SlideView slideView = new SlideView(this, swipeFlag);
                item.setDetail(detailEntity.get(i));
                item.setSlideView(slideView);
                messageItems.add(item);
            }
        }
        return messageItems;
    }

    /**
     * Copies each top-level key of uri_param into mapPost, and sets httpUri from its "http" key.
     * Empty, "{}" and "[]" are skipped. Any other non-object text throws JSONException to the
     * caller. Entries are added on each call and never removed.
     */
    private void getUriParam(String uriParam) throws UnsupportedEncodingException, JSONException {
        List<ParamEntity> userList = new ArrayList<>();
        if (!IsNullOrEmpty.isEmpty(uriParam) && !uriParam.equals("{}") && !uriParam.equals("[]")) {
            JSONObject jsonObject = new JSONObject(uriParam);
            for (Iterator iterator = jsonObject.keys(); iterator
                    .hasNext(); ) {
                ParamEntity paramEntity = new ParamEntity();
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);

                paramEntity.setKey(key);
                paramEntity.setValue(value);
                userList.add(paramEntity);
            }


            // The "http" entry sets httpUri, and like every other key it is also copied into
            // mapPost.
            for (int k = 0; k < userList.size(); k++) {
                if (userList.get(k).getKey().equals("http")) {
                    httpUri = userList.get(k).getValue();
                }
            }
            for (int i = 0; i < userList.size(); i++) {
                mapPost.put(userList.get(i).getKey(), userList.get(i).getValue());
            }
        }

    }

    /**
     * 初始化搜索栏
     */
    private void initSearchBar() throws JSONException {
        // New map and view registry: selections held by the earlier search bar are dropped.
        map = new HashMap();
        mMapView = new HashMap<String, MapObject>();
        llSearchbar.removeAllViews();
        // Arrays sized to the widget count, so a widget's position in the bar is its array index.
        moreViews = new MoreView[searchbarentities.size()];
        keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
        if (searchbarentities != null && searchbarentities.size() > 0) {
            llSearchbar.setVisibility(View.VISIBLE);
            // Each cell gets an equal share of the width. Example: 1080 px and 4 widgets give 270
            // px per cell. The caller runs this only when the list is non-empty.
            int perWidth = width / searchbarentities.size();
            for (int i = 0; i < searchbarentities.size(); i++) {
                LinearLayout seachBox = new LinearLayout(this);
                seachBox.setOrientation(LinearLayout.HORIZONTAL);
                seachBox.setGravity(Gravity.CENTER);
                seachBox.setMinimumWidth(width / searchbarentities.size());
                seachBox.removeAllViews();
                WidgetEntity widgetEntity = searchbarentities.get(i);
                // The widget type string selects the view. An unrecognised type still adds an
                // empty cell and its separator. All widgets share map and initNavigation.
                if (widgetEntity.getWidget().equals("CommunitySelect")) {
                    DefineCommunitySelectView communitySelectView = new DefineCommunitySelectView(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(communitySelectView);
                    mMapView.put(widgetEntity.getId(), communitySelectView);
                } else if (searchbarentities.get(i).getWidget().equals("DepartmentSelect")) {
                    DefineDepartmentSelectView departmentSelectView = new DefineDepartmentSelectView(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(departmentSelectView);
                    mMapView.put(widgetEntity.getId(), departmentSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("UserSelect")) {
                    DefineUserSelectView userSelectView = new DefineUserSelectView(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(userSelectView);
                    mMapView.put(widgetEntity.getId(), userSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSelect")) {
                    DefineKeyWordSelect keyWordSelect = new DefineKeyWordSelect(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(keyWordSelect);
                    mMapView.put(widgetEntity.getId(), keyWordSelect);
                } else if (searchbarentities.get(i).getWidget().equals("SingleSelect")) {
                    DefineSingleSelect singleSelect = new DefineSingleSelect(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(singleSelect);
                    mMapView.put(widgetEntity.getId(), singleSelect);
                } else if (searchbarentities.get(i).getWidget().equals("MultiSelect")) {
                    DefineMultiSelect multiSelect = new DefineMultiSelect(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(multiSelect);
                    mMapView.put(widgetEntity.getId(), multiSelect);
                } else if (searchbarentities.get(i).getWidget().equals("RegionSelect")) {
                    DefineRegionSelectView regionSelectView = new DefineRegionSelectView(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(regionSelectView);
                    mMapView.put(widgetEntity.getId(), regionSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("Bound")) {
                    DefineBoundView boundView = new DefineBoundView(this, widgetEntity, perWidth, false, "", "", map, initNavigation, 0, true);
                    seachBox.addView(boundView);
                    mMapView.put(widgetEntity.getId(), boundView);
                } else if (searchbarentities.get(i).getWidget().equals("Calendar")) {
                    // Calendar and SinglePicker get a callback that calls RefreshData when a value
                    // is selected.
                    DefineCalendarView calendarView = new DefineCalendarView(this, widgetEntity, perWidth, false, map, new SelectCallBack() {
                        @Override
                        public void onSelectedRefresh() {
                            RefreshData();
                        }
                    }, initNavigation, "", "", 0, true);
                    calendarView.setGravity(Gravity.CENTER);
                    seachBox.addView(calendarView);
                    mMapView.put(widgetEntity.getId(), calendarView);
                } else if (searchbarentities.get(i).getWidget().equals("SinglePicker")) {
                    DefineSinglePicker singlePicker = new DefineSinglePicker(this, widgetEntity, perWidth, map, new SelectCallBack() {
                        @Override
                        public void onSelectedRefresh() {
                            RefreshData();
                        }
                    }, false, initNavigation, "", "", 0, true);
                    seachBox.addView(singlePicker);
                } else if (searchbarentities.get(i).getWidget().equals("More")) {
                    // MoreView and KeyWordSearchView are stored at position i, not appended.
                    moreViews[i] = new MoreView(this, 0, i, searchbarentities, map, "", false, R.color.font_text);
                    seachBox.addView(moreViews[i]);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSearch")) {
                    keyWordSearchViews[i] = new KeyWordSearchView(this, i, searchbarentities, map, initNavigation);
                    seachBox.addView(keyWordSearchViews[i].initKeyWordSearchView());
                }
                llSearchbar.addView(seachBox);
                //添加控件之间的分隔线
                if (i < searchbarentities.size() - 1) {
                    TextView textView = new TextView(this);
                    textView.setWidth(1);
                    textView.setBackgroundResource(R.color.lineColor);
                    textView.setHeight(DisplayUtil.dip2px(this, 20));
                    textView.setBackgroundResource(R.color.gray);
                    llSearchbar.addView(textView);
                }
            }
        } else {
            llSearchbar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // Called once the description has loaded. It recreates the row list, passes pagesize to
        // ListViewCompat and wires the sort panel.
        messageItems = new ArrayList<>();
        listView.setOnLoadListener(this);
        listView.pageSize = pagesize;
        //排序控制按钮点击事件
        listSortControlTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //status ON
                addSortList();
                // Opening the panel rebuilds it so the highlight follows selectPositin, slides
                // list_sortLL up from one own-height below over 300 ms, and hides the trigger with
                // INVISIBLE so it keeps its space.
                sortControlRootRL.setVisibility(View.VISIBLE);
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                mHiddenAction.setDuration(300);
                list_sortLL.startAnimation(mHiddenAction);
                listSortControlTV.setVisibility(View.INVISIBLE);
            }
        });
        //root RelativeLayout的点击事件
        sortControlRootRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                mHiddenAction.setDuration(300);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sortControlRootRL.setVisibility(View.GONE);
                        //status Off
                        listSortControlTV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                list_sortLL.startAnimation(mHiddenAction);
            }
        });
    }

    /**
     * Reloads from page 1 and resets the static load-more footer state. Search widgets call this
     * after a selection changes.
     */
    public void RefreshData() {
        try {
            page = 1;
            // uri_param is re-read so mapPost and httpUri are current before the request.
            if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                getUriParam(entity.getUri_param());
            }
            if (IsNullOrEmpty.isEmpty(httpUri)) {
                getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                // The footer state is reset after the request is queued, the same way in both
                // branches.
                listView.isLoadFull = false;
                listView.more.setVisibility(View.VISIBLE);
                listView.loadFull.setVisibility(View.GONE);
                listView.loading.setVisibility(View.GONE);
            } else {
                getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                listView.isLoadFull = false;
                listView.more.setVisibility(View.VISIBLE);
                listView.loadFull.setVisibility(View.GONE);
                listView.loading.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 封装网络请求的代码
     */
    private void getData(String finalUrl, final int what,int refreshPage) {
        // Sends a POST to finalUrl and hands the reply body to the handler with msg.what set to
        // what. The caller's request code therefore decides whether rows replace the list or are
        // appended.
        NetworkFactory ns = OkhttpFactory.getInstance();
        SuccessfulCallback sc = new SuccessfulCallback() {
            @Override
            public void success(String str) {
                // The dialog closes on every reply, before the body is checked.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (str == null) {
                    handler.sendEmptyMessage(5);
                    return;
                } else {
                    if (CodeException.DealCode(MixedListActivity.this, str)) {
                        Message msg = new Message();
                        msg.what = what;
                        msg.obj = str;
                        handler.sendMessage(msg);
                    }
                    // checkVersion runs on every non-null reply, whether or not DealCode accepted
                    // it.
                    checkVersion(str);
                }
            }

            @Override
            public void success(InputStream in, long totalLength) {

            }
        };
        // A failed request closes the dialog and posts DATA_FAILED, carrying the request kind.
        FailCallback fc = new FailCallback() {
            @Override
            public void fail(String str) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Message msg = new Message();
                msg.what = DATA_FAILED;
                // arg1 carries the request code, so DATA_FAILED can step page back only for
                // load-more requests.
                msg.arg1 = what;
                handler.sendMessage(msg);
            }
        };
        Map<String, String> postParams = new HashMap<String, String>();
        // The page comes from the argument, not from the field.
        postParams.put("page", "" + refreshPage);
        postParams.put("page_size", "" + pagesize);
        postParams.put("token",token);
        postParams.put("b_v", urlManager.getVersion());
        postParams.put("b_p", "android");
        postParams.put("sort", selectSort);
        postParams.put("udid", urlManager.getUdId());
        postParams.put("b_w", "" + UrlManager.getScreenWidth(this));
        // Later maps overwrite earlier keys: fixed parameters first, then map, then mapPost.
        // Example: a uri_param entry "page":"3" would replace the "1" put above.
        if (map != null && map.size() > 0) {
            postParams.putAll(map);
        }
        if (mapPost != null && mapPost.size() > 0) {
            postParams.putAll(mapPost);
        }
        // An empty URL posts DATA_FAILED with arg1 0 and sends nothing.
        if (finalUrl != null && finalUrl.length() > 0) {
            dialog.show();
            ns.start(NetworkFactory.POST, finalUrl, postParams, sc, fc);
        } else
            handler.sendEmptyMessage(DATA_FAILED);
    }

    @Override
    protected void onResume() {
        // Each resume re-registers the URI callback and the refresh receiver, which onPause
        // removed.
        super.onResume();
        ActionUtil.setURICallBack(callBack);
        initSharePrefrence();
        registerRefreshBoradcastReceiver(); //注册广播
        // Reloads page 1 when Global.Back_refresh is set, Global.Back_Index is 0 and the
        // description is already loaded.
        if (Global.Back_refresh && Global.Back_Index == 0 && entity != null) {
            page = 1;
            try {
                if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                    getUriParam(entity.getUri_param());
                }
                if (IsNullOrEmpty.isEmpty(httpUri)) {
                    getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                } else {
                    getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                }
            } catch (UnsupportedEncodingException e) {
                NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                e.printStackTrace();
                return;
            } catch (JSONException e) {
                NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                e.printStackTrace();
                return;
            }
            // The flag is cleared only when the request was built without an exception. The early
            // returns leave it set for the next resume.
            Global.Back_refresh = false;
        }
    }
    /**
     * Once the layout has loaded, a "refreshAction" broadcast reloads page 1 and always clears
     * Back_refresh, even if building the request threw.
     */
    BroadcastReceiver refreshRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignored until the description has loaded, because entity is still null then.
            if (action.equals("refreshAction") && entity != null) {
                page = 1;
                try {
                    if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                        getUriParam(entity.getUri_param());
                    }
                    if (IsNullOrEmpty.isEmpty(httpUri)) {
                        getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
                    } else {
                        getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Global.Back_refresh = false;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the URI callback and the refresh receiver, pairing with the registration in
        // onResume.
        ActionUtil.clearURICallBack();
        if (refreshRevicer != null) {
            //注销广播
            unregisterReceiver(refreshRevicer);
        }
    }

    /**
     * Called from every onResume, and undone by onPause.
     */
    public void registerRefreshBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshAction");
        //注册广播
        registerReceiver(refreshRevicer, intentFilter);
    }



    /**
     * A non-empty uri or uri_param replaces the current one, then the whole description is fetched
     * again, which rebuilds the title bar, search bar and list.
     */
    URICallBack callBack = new URICallBack() {
        @Override
        public void call(String uri, String uri_param) {
            if (!TextUtils.isEmpty(uri)) {
                finaluri = uri;
            }
            if (!TextUtils.isEmpty(uri_param)) {
                MixedListActivity.this.uri_param = uri_param;
            }
            getListData();
        }
    };

    /**
     * Handles two kinds of result: keyword searches (isSearch) and other selections keyed by
     * widget id. Both store json in map under the id, push map to InitNavigation and reload page
     * 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            int positon = 0;
            boolean isSearch = data.getBooleanExtra("isSearch", false);
            String value = data.getStringExtra("value");
            String id = data.getStringExtra("id");
            String json = data.getStringExtra("json");
            String name = data.getStringExtra("name");
            String placeholder = data.getStringExtra("placeHolder");
            if (isSearch) {
                String strPosition = data.getStringExtra("position");
                if (!IsNullOrEmpty.isEmpty(strPosition)) {
                    // The position string selects the KeyWordSearchView slot. When it is absent,
                    // slot 0 is used.
                    positon = Integer.parseInt(strPosition);
                }
                // Search results are applied only for INTENT_SEND requests that return
                // FUZZY_QUERY_RESULT.
                if (requestCode == Global.INTENT_SEND
                        && resultCode == Global.FUZZY_QUERY_RESULT) {
                    if (isSearch && !IsNullOrEmpty.isEmpty(value)) {
                        // A value of ":" clears the search text instead of showing it.
                        if (!value.equals(":")) {
                            keyWordSearchViews[positon].refreshView(value);
                        } else {
                            keyWordSearchViews[positon].refreshView("");
                        }
                    }
                    map.put(id, json);
                    initNavigation.updateMap(map);
                    RefreshData();
                }
            } else {
                // The view registered under the id is cast to TextView. A value is shown in
                // main_color, otherwise a name in font_text, otherwise the placeholder in
                // font_text2.
                if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        ((TextView) mMapView.get(id)).setText(value);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                    } else if (!IsNullOrEmpty.isEmpty(name)) {
                        ((TextView) mMapView.get(id)).setText(name);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
                    } else {
                        ((TextView) mMapView.get(id)).setText(placeholder);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
                    }
                    map.put(id, json);
                    initNavigation.updateMap(map);
                    RefreshData();
                }
            }
        }
    }

    /**
     * Any previously recorded row other than this view is shrunk, and status 2 records this view
     * as the open one.
     */
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Advances page before requesting and uses request code 1, so the reply is appended and a
     * failure steps page back. Example: after page 1, onLoad asks for 2; if that fails, page
     * returns to 1.
     */
    @Override
    public void onLoad() {
            page++;
            try {
                if (entity != null && !IsNullOrEmpty.isEmpty(entity.getUri_param())) {
                    getUriParam(entity.getUri_param());
                }
                if (IsNullOrEmpty.isEmpty(httpUri)) {
                    getData(baseUri + entity.getUri(), 1, page);
                } else {
                    getData(httpUri + entity.getUri(), 1, page);
                }
            } catch (UnsupportedEncodingException e) {
                NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                e.printStackTrace();
            } catch (JSONException e) {
                NetTool.showExceptionDialog(MixedListActivity.this, e.getMessage());
                e.printStackTrace();
            }

    }

}
