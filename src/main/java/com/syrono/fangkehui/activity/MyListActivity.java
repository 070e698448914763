/*
 * Shows a list whose layout, filters, sort options and row fields are all described by the server.
 * getListData first fetches that description, which gives page size, sort entries, navigation,
 * search-bar widgets and row templates. The Handler's LIST_DATA_SUCCESS case then builds the title
 * and search bars, derives the row keys with getKeys, and requests page 1 through getData.
 * Responses return to the Handler by message code: DATA_SUCCESS replaces the rows and redraws the
 * header and detail views, and LOAD_MORE_SUCCESS appends the next page. page, selectSort, the
 * filter map, mapPost and httpUri are shared by every request. Pull-to-refresh, sort picks, filter
 * results, "refreshAction" broadcasts and the URI callback all restart at page 1.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.syrono.fangkehui.adapter.MyListAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.controlview.KeyWordSearchView;
import com.syrono.fangkehui.controlview.MoreView;
import com.syrono.fangkehui.definewidget.DefineBoundView;
import com.syrono.fangkehui.definewidget.DefineCalendarView;
import com.syrono.fangkehui.definewidget.DefineCascader;
import com.syrono.fangkehui.definewidget.DefineCommunitySelectView;
import com.syrono.fangkehui.definewidget.DefineDepartmentSelectView;
import com.syrono.fangkehui.definewidget.DefineKeyWordSelect;
import com.syrono.fangkehui.definewidget.DefineMultiSelect;
import com.syrono.fangkehui.definewidget.DefineRegionSelectView;
import com.syrono.fangkehui.definewidget.DefineSinglePicker;
import com.syrono.fangkehui.definewidget.DefineSingleSelect;
import com.syrono.fangkehui.definewidget.DefineUserSelectView;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.ListHeadEntity;
import com.syrono.fangkehui.entity.ListOtherEntity;
import com.syrono.fangkehui.entity.ListSort;
import com.syrono.fangkehui.entity.MessageItem;
import com.syrono.fangkehui.entity.MyListDataEntity;
import com.syrono.fangkehui.entity.MyListEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.ParamEntity;
import com.syrono.fangkehui.entity.SwipeEntity;
import com.syrono.fangkehui.entity.TempleEntity;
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
 * Also acts as the load-more listener for listView (onLoad) and the slide listener for row
 * SlideViews (onSlide), so at most one row stays swiped open.
 */
public class MyListActivity extends BaseActivity implements View.OnClickListener, SlideView.OnSlideListener,
		ListViewCompat.OnLoadListener {
	private static final String TAG = "MyListActivity";
	/**
	 * The list description's data part, set when getListData succeeds and null before that; it
	 * supplies the list uri, uri_param, templates and swipe actions.
	 */
	private MyListDataEntity entity;
	private MyListEntity myListEntity;
	/**
	 * Widget descriptions for the top search bar; when this is null or empty the bar is hidden.
	 */
	private List<WidgetEntity> searchbarentities;
	private NavigationEntity navigationEntity;
	/**
	 * Kept so DetailView instances built in drawHeaderView receive the activity's saved state.
	 */
	private Bundle savedInstance;
	private ListOtherEntity otherEntity;
	private ScrollView scrollview;
	private InitNavigation initNavigation;
	/**
	 * Search-bar widgets keyed by widget id; onActivityResult looks them up to show the value
	 * picked on another screen.
	 */
	private Map<String,MapObject> mMapView;
	private InputActivity inputActivity;
	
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
	@InjectView(R.id.view_header)
	LinearLayout viewHeader;
	@InjectView(R.id.view_detail) 
	LinearLayout viewDetail;
	@InjectView(R.id.ll_searchbar)
	LinearLayout llSearchbar;
	@InjectView(R.id.ll_bottombar) 
	LinearLayout llBottombar;
	@InjectView(R.id.listView)
	ListViewCompat listView;
	@InjectView(R.id.refresh)
	SwipeRefreshLayout refresh;
	@InjectView(R.id.iv_empty)
	ImageView ivEmpty;
	@InjectView(R.id.tv_no_data_desc)
	TextView tvNoDataDesc;
	@InjectView(R.id.ll_nodata)
	LinearLayout llNodata;
	@InjectView(R.id.ll_main)
	RelativeLayout llMain;
	@InjectView(R.id.listSortControlTV)
	TextView listSortControlTV;
	@InjectView(R.id.list_sortLL)
	LinearLayout list_sortLL;
	@InjectView(R.id.sortControlRootRL)
	RelativeLayout sortControlRootRL;
	
	/**
	 * Screen width in pixels, split evenly among the search-bar widgets.
	 */
	private int width;
	/**
	 * One-based page number sent as "page"; onLoad raises it, a failed load-more lowers it again,
	 * and each reload sets it back to 1.
	 */
	private int page = 1;
	/**
	 * True when the description has swipe actions; every SlideView is created with this flag.
	 */
	private boolean swipeFlag = false;
	/**
	 * finaluri is the description endpoint; httpUri, when set from an "http" key in uri_param,
	 * replaces baseUri as the prefix of the list uri.
	 */
	private String finaluri,httpUri;
	/**
	 * When true, the top bar is hidden and getListData always prefixes finaluri with baseUri and
	 * sends query parameters.
	 */
	private boolean isPage;
	/**
	 * Value of the chosen sort entry, sent as "sort" on each request; empty until the user picks
	 * one.
	 */
	String selectSort = "";
	/**
	 * Index of the sort entry drawn in the highlight color when the sort panel is rebuilt.
	 */
	int selectPositin = 0;
	List<ListSort>listsort;
	/**
	 * Row field names that JsonPaser extracts from each list item; they must be set by getKeys
	 * before a page response is parsed.
	 */
	List<String> keys = new ArrayList<String>();
	private UrlManager urlManager;
	private String uri_param;
	private MyListAdapter adapter;
	/**
	 * Filter values keyed by widget id, filled by the search widgets and onActivityResult and
	 * merged into every getData request; initSearchBar replaces it with an empty map.
	 */
	private Map map;
	/**
	 * Entries from uri_param, added by getUriParam and merged last into each request. Keys are
	 * only added or overwritten, never removed.
	 */
	private Map<String, String> mapPost;
	/**
	 * Rows per page from the description, or 20 when the description gives 0 or none; also given
	 * to listView as its pageSize.
	 */
	private int pagesize;
	/**
	 * Indexed by the widget's position in the search bar; only slots whose widget is "More" (or
	 * "KeywordSearch" in the array below) are filled.
	 */
	private MoreView[] moreViews;
	private KeyWordSearchView[] keyWordSearchViews;
	/**
	 * what codes for handler messages; getData passes its own what through unchanged, so each
	 * request names the case that will handle its response.
	 */
	private static final int LOAD_MORE_SUCCESS = 1;
	private static final int DATA_CODE_FAIL = 5;
	private static final int LIST_DATA_SUCCESS = 101;
	private static final int DATA_SUCCESS = 102;
	private static final int DATA_FAILED = 100;
	private static final int DATA_COMPLETE = 105;
	/**
	 * Rows behind the adapter, created in initListView; page-1 responses clear and refill it,
	 * load-more responses append to it.
	 */
	private List<MessageItem> messageItems;
	Handler handler;
	/**
	 * ActionUtil can point this screen at a new uri or uri_param. An empty value keeps the current
	 * one, and the list description is then fetched again. The callback is set in onCreate and
	 * onResume and cleared in onPause, so only a visible instance receives it.
	 */
	URICallBack callBack = new URICallBack() {
		@Override
		public void call(String newUri, String uri_param) {
			if(!TextUtils.isEmpty(newUri)){
				finaluri = newUri;
			}
			if(!TextUtils.isEmpty(uri_param)){
				MyListActivity.this.uri_param = uri_param;
			}
			
			getListData();
		}
	};
	
	/**
	 * Startup order: the layout and injection come first so the views exist, then the intent
	 * extras are read, then the description request is sent and the Handler is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.layout_mylist);
		ButterKnife.inject(this);
		initSharePrefrence();
		this.savedInstance = savedInstance;
		urlManager = new UrlManager(this);
		width = getWindowManager().getDefaultDisplay().getWidth();
		// "uri" is preferred; "actionUri" is used only when "uri" is missing or empty.
		finaluri = getIntent().getStringExtra("uri");//子条目
		if (finaluri==null||"".equals(finaluri)) {
			finaluri = getIntent().getStringExtra("actionUri");//接口
		}
		uri_param = getIntent().getStringExtra("uri_param");
		isPage = getIntent().getBooleanExtra("isPage", false);
		if (isPage) {//页面业务隐藏顶层导航栏
			rlTopcontainer.setVisibility(LinearLayout.GONE);
		}
		
		initTitleBar("");
		// Both maps must exist before any getData call, because getData reads them and getUriParam
		// writes into mapPost.
		map = new HashMap();
		mapPost = new HashMap<String, String>(); 
		inputActivity = new InputActivity();
		// Registers this screen with ActionUtil so an action can point it at a new uri; onResume
		// sets it again and onPause clears it.
		ActionUtil.setURICallBack(callBack);
		getListData();
		initRefresh();
		// Every network response ends up here by its what code, and all view updates for this list
		// happen in this method.
		handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						List<MessageItem> listitems = new ArrayList<MessageItem>();
						List<Map<String, Object>> itemmaps = new ArrayList<Map<String, Object>>();
						switch (msg.what) {
						// Parses the next page with the current keys and appends it. The number of
						// new rows is passed to setResultSize, and notifyDataSetChanged redraws
						// the existing adapter.
						case LOAD_MORE_SUCCESS://下一页
							listView.setVisibility(View.VISIBLE);
							String jsonv2 = (String) msg.obj;
							
							List<Map<String, Object>> adapterLists = new ArrayList<Map<String, Object>>();
							adapterLists = JsonPaser.parseListMap(MyListActivity.this, jsonv2, keys);
							
							List<MessageItem> items = ListMessageItem(adapterLists);
							listView.onLoadComplete();
							messageItems.addAll(items);
							listView.setResultSize(items.size());
							adapter.notifyDataSetChanged();
							
							break;
							
						// Page-1 response: the old rows are cleared first, so a failed parse
						// leaves the list empty rather than stale.
						case DATA_SUCCESS://第一页
							listView.setVisibility(View.VISIBLE);
							refresh.setRefreshing(false);
							listView.onRefreshComplete();
							messageItems.clear();
							String jsonv = (String) msg.obj;
							try {
								JSONObject jsonObject = new JSONObject(jsonv);
								// Rows are parsed only when "code" is 0; for any other code
								// itemmaps stays an empty list and the no-data view is shown.
								if(jsonObject.optInt("code")==0){
									itemmaps = JsonPaser.parseListMap(MyListActivity.this, jsonv, keys);
								}
							} catch (JSONException e) {
								NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
								e.printStackTrace();
								return;
							}
							listitems = ListMessageItem(itemmaps);
							messageItems.addAll(listitems);
							// Without the common list part the case stops here, so the header,
							// adapter and empty view keep their previous state.
							otherEntity = JsonPaser.parseListOther(MyListActivity.this, jsonv);//解析列表公共属性部分
							if (otherEntity==null) {
								break;
							}
							drawHeaderView(otherEntity);
							// A new adapter is set on every page-1 response and is given the
							// current description entity and baseUri.
							if(messageItems.size()!=0&& messageItems!=null){
								listView.onRefreshComplete();
								llNodata.setVisibility(View.GONE);
								adapter = new MyListAdapter(MyListActivity.this, messageItems,MyListActivity.this.entity,baseUri);
								listView.setAdapter(adapter);
							}else{
								llNodata.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								if (!IsNullOrEmpty.isEmpty(otherEntity.getNo_data_desc())) {
									tvNoDataDesc.setText(otherEntity.getNo_data_desc());
								}else {
									tvNoDataDesc.setText(getString(R.string.no_data_desc));
								}
								listView.onRefreshComplete();
							}
							if (itemmaps==null) {
								break;
							}
							// Fewer rows than a full page marks the end of the list. For example,
							// with pagesize 20 a reply of 7 rows calls onLoadComplete, while a
							// reply of 20 rows calls onRefreshComplete so that more pages can
							// load.
							if (itemmaps.size()<pagesize) {
								listView.onLoadComplete();
								listView.setResultSize(listitems.size());
							}else{
								listView.onRefreshComplete();
								listView.setResultSize(listitems.size());
							}
							break;
							
						case DATA_FAILED:
							listView.setVisibility(View.VISIBLE);
							Toast.makeText(MyListActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
							break;
							
						// listitems was created empty at the top of handleMessage, so
						// setResultSize receives 0 here.
						case DATA_COMPLETE:
							listView.onLoadComplete();
							listView.setResultSize(listitems.size());
							adapter.notifyDataSetChanged();
							Toast.makeText(MyListActivity.this, getResources().getString(R.string.load_full), Toast.LENGTH_SHORT).show();
							break;
							
						// Sent by getData when the response string is null; the progress dialog is
						// closed if it is still showing.
						case DATA_CODE_FAIL://获取数据失败，没有回传result码
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							Toast.makeText(MyListActivity.this, getString(R.string.failed_to_get_data),Toast.LENGTH_SHORT).show();
							break;
						// The description has been parsed: the navigation bar, background color
						// and search bar are built, the row keys are derived, and page 1 is
						// requested.
						case LIST_DATA_SUCCESS:
							listView.setVisibility(View.VISIBLE);
							initNavigation = new InitNavigation(MyListActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer,tvLine);
							initNavigation.setIsPage(isPage);
							initNavigation.initTitleBar();
							if (navigationEntity!=null) {
								String mainColor = navigationEntity.getMain_color();
								if (!IsNullOrEmpty.isEmpty(mainColor)) {
									// The color is applied only when it starts with "#" and has
									// more than six characters. For example, "#FF0000" (7
									// characters) is used, while "#F00" (4 characters) is ignored.
									if (mainColor.startsWith("#")&&mainColor.length()>6) {
										llMain.setBackgroundColor(Color.parseColor(mainColor));
									}
								}
							}
							try {
								if (searchbarentities!=null&&searchbarentities.size()>0) {
									initSearchBar();
								}else{
									llSearchbar.setVisibility(LinearLayout.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// keys must be rebuilt from the new description before page 1 is
							// requested, because DATA_SUCCESS parses rows with them.
							keys = new ArrayList<String>();//刚进来初始化类群数据
							keys = getKeys(entity);
							
							try {
								dialog.show();
								// uri_param is applied before the request so that httpUri and
								// mapPost are already set when getData builds its parameters.
								if (entity!=null&&!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
									getUriParam(entity.getUri_param());
								}
								page = 1;
								// The list uri is prefixed with httpUri when uri_param supplied
								// one, and otherwise with baseUri; onRefresh, onLoad, onResume,
								// RefreshData, the sort picker and the broadcast receiver use the
								// same choice.
								if (IsNullOrEmpty.isEmpty(httpUri)) {
									getData(baseUri+entity.getUri(), DATA_SUCCESS,page);//加载列表
								}else{
									getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
								}
							} catch (UnsupportedEncodingException e) {
								NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
								e.printStackTrace();
							} catch (JSONException e) {
								NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
					}
				};
	}
	private void initRefresh(){
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Before the list description has loaded, pull-to-refresh fetches it again. After, it
				// restarts at page 1 and resets the load-more footer. The footer state lives in
				// ListViewCompat statics shared by every list.
				if (entity!=null) {
				page = 1;
				try {
					dialog.show();
					if (entity!=null&&!IsNullOrEmpty.isEmpty(entity.getUri_param())) {//有多个参数时可使用参数进行
						getUriParam(entity.getUri_param());
					}
					if (IsNullOrEmpty.isEmpty(httpUri)) {
						getData(baseUri+entity.getUri(), DATA_SUCCESS,page);//加载列表
					}else{
						getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
					}
					// Resets the load-more footer after the new request has been sent, so the
					// footer offers "more" again for the fresh list.
					listView.isLoadFull = false;
					listView.more.setVisibility(View.VISIBLE);
					listView.loadFull.setVisibility(View.GONE);
					listView.loading.setVisibility(View.GONE);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				refresh.setRefreshing(false);
				getListData();
			}
			}
		});
	}
	/**
	 * Shows the bottom popup for Global.popEntity, anchored on the bottom bar.
	 */
	public void showBottomPopView() {
		updatePopwindow(llBottombar, Global.popEntity);
	}
	
	/**
	 * Starts the avatar crop and upload for Global.actionEntity, anchored on the bottom bar.
	 */
	public void uploadAvatar() {
		UploadCropAvatar(llBottombar, Global.actionEntity);
	}
	/**
	 * Rebuilds the text header and the detail block from the list's common part, hiding each one
	 * that has no entries.
	 */
	private void drawHeaderView(ListOtherEntity entity){
		if (entity==null) {
			return;
		}
		if (entity.getView()!=null&&entity.getView().size()>0) {
			List<ListHeadEntity> listHeads = entity.getView();
			viewHeader.setVisibility(LinearLayout.VISIBLE);
			// Views are removed before they are added, so repeated page-1 responses do not stack
			// duplicate header lines.
			viewHeader.removeAllViews();//先进行移除动作，在进行添加
			TextView tv;
			for (int i = 0; i < listHeads.size(); i++) {
				tv = new TextView(this);
				tv.setText(listHeads.get(i).getText());//字体
				// Color.parseColor throws on a missing or malformed color, so each header entry
				// needs a valid font_color.
				tv.setTextColor(Color.parseColor(listHeads.get(i).getFont_color()));//字体颜色
				tv.setTextSize(listHeads.get(i).getFont_size());//字体大小
				tv.setPadding(0, 10, 0, 10);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				tv.setLayoutParams(layoutParams);
				tv.setGravity(Gravity.CENTER);
				viewHeader.addView(tv);
			}
		}else{
			viewHeader.setVisibility(LinearLayout.GONE);
		}
		
		// The detail block is drawn by a new DetailView that shares this screen's navigation
		// views, filter map, widget map and InputActivity.
		if (entity.getDetail()!=null&&entity.getDetail().size()>0) {
			viewDetail.setVisibility(LinearLayout.VISIBLE);
			viewDetail.removeAllViews();
			DetailView view = new DetailView(MyListActivity.this, entity.getDetail(), savedInstance, llBack, tvTitle, tvRight, ivRight, navigationEntity, map, rlTopcontainer,tvLine,false,false,llBottombar,null,null,null,initNavigation,mMapView,inputActivity,screenWidth);
			view.initDetailView(viewDetail);
		}else{
			viewDetail.setVisibility(LinearLayout.GONE);
		}
	}
	/**
	 * 初始化顶部搜索栏
	 */
	private void initSearchBar() throws JSONException{
		// Every call starts with empty filter values and an empty widget map, so filters chosen
		// before a description reload are dropped.
		map = new HashMap();
		mMapView = new HashMap<String,MapObject>();
		// Both arrays have one slot per widget, so position i matches the index stored by the
		// "More" and "KeywordSearch" views and later read back in onActivityResult.
		moreViews = new MoreView[searchbarentities.size()];
		keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
		if (searchbarentities!=null&&searchbarentities.size()>0) {
			llSearchbar.setVisibility(LinearLayout.VISIBLE);
			// Each widget gets an equal share of the screen width; for example, width 1080 with 4
			// widgets gives 270 pixels each.
			int per = width/searchbarentities.size();
			for (int i = 0; i < searchbarentities.size(); i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER);
				ll.setMinimumWidth(width/searchbarentities.size());
				ll.removeAllViews();
				WidgetEntity widgetEntity = searchbarentities.get(i);
				// Chooses the view by the widget's type string. An unmatched type still adds an
				// empty cell, and only the types put into mMapView can be updated from
				// onActivityResult.
				if (widgetEntity.getWidget().equals("CommunitySelect")) {//小区的选取，过虑
					DefineCommunitySelectView defineCommunitySelectView = new DefineCommunitySelectView(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineCommunitySelectView);
					mMapView.put(widgetEntity.getId(), defineCommunitySelectView);
				}else if (searchbarentities.get(i).getWidget().equals("DepartmentSelect")) {//部门的选取，过虑
					DefineDepartmentSelectView defineDepartmentSelectView= new DefineDepartmentSelectView(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineDepartmentSelectView);
					mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
				}else if (searchbarentities.get(i).getWidget().equals("UserSelect")) {//选用户，过虑
					DefineUserSelectView defineUserSelectView= new DefineUserSelectView(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineUserSelectView);
					mMapView.put(widgetEntity.getId(), defineUserSelectView);
				}else if (searchbarentities.get(i).getWidget().equals("KeywordSelect")) {//关键字选择过虑
					DefineKeyWordSelect defineKeyWordSelect= new DefineKeyWordSelect(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineKeyWordSelect);
					mMapView.put(widgetEntity.getId(), defineKeyWordSelect);
				}else if (searchbarentities.get(i).getWidget().equals("SingleSelect")) {//单选
					DefineSingleSelect defineSingleSelect= new DefineSingleSelect(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineSingleSelect);
					mMapView.put(widgetEntity.getId(), defineSingleSelect);
				}else if (searchbarentities.get(i).getWidget().equals("MultiSelect")) {//多项多选
					DefineMultiSelect defineMultiSelect= new DefineMultiSelect(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineMultiSelect);
					mMapView.put(widgetEntity.getId(), defineMultiSelect);
				}else if (searchbarentities.get(i).getWidget().equals("RegionSelect")) {//区域，过虑（用于选择区域）
					DefineRegionSelectView defineRegionSelectView= new DefineRegionSelectView(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineRegionSelectView);
					mMapView.put(widgetEntity.getId(), defineRegionSelectView);
				}else if (searchbarentities.get(i).getWidget().equals("Bound")) {//范围过滤器
					DefineBoundView defineBoundView= new DefineBoundView(MyListActivity.this, widgetEntity, per, false, "", "", map, initNavigation,0,true);
					ll.addView(defineBoundView);
					mMapView.put(widgetEntity.getId(), defineBoundView);
				}else if (searchbarentities.get(i).getWidget().equals("Calendar")) {//日历筛选
					// Calendar and SinglePicker report a choice through SelectCallBack and reload
					// at once through RefreshData; the other widget types report back through
					// onActivityResult.
					DefineCalendarView calendarView = new DefineCalendarView(MyListActivity.this, widgetEntity, per, false,map, new SelectCallBack() {
						
						@Override
						public void onSelectedRefresh() {
							RefreshData();
						}
						
					}, initNavigation,"","",0,true);
					calendarView.setGravity(Gravity.CENTER);
					ll.addView(calendarView);
					mMapView.put(widgetEntity.getId(), calendarView);
				}else if (searchbarentities.get(i).getWidget().equals("SinglePicker")) {
					DefineSinglePicker defineSinglePicker= new DefineSinglePicker(MyListActivity.this, widgetEntity, per,map, new SelectCallBack() {
						@Override
						public void onSelectedRefresh() {
							RefreshData();
						}
					},false, initNavigation,"","",0,true);
					ll.addView(defineSinglePicker);
				}else if (searchbarentities.get(i).getWidget().equals("More")) {//more
					// "More" and "KeywordSearch" views are stored by position rather than in
					// mMapView.
					moreViews[i] = new MoreView(MyListActivity.this, 0,i , searchbarentities, map, "", false, R.color.font_text);					
					ll.addView(moreViews[i]);
				}else if (searchbarentities.get(i).getWidget().equals("KeywordSearch")) {//关键字查询
					keyWordSearchViews[i] = new KeyWordSearchView(MyListActivity.this, i , searchbarentities, map, initNavigation);
					ll.addView(keyWordSearchViews[i].initKeyWordSearchView());
				}else if (searchbarentities.get(i).getWidget().equals("cascader")) {//cascader联动
					DefineCascader cascader = new DefineCascader(MyListActivity.this, widgetEntity, per, true, "", "", map, initNavigation,0,true);
					ll.addView(cascader);
					mMapView.put(widgetEntity.getId(), cascader);
					
				}
				llSearchbar.addView(ll);
				// A 1-pixel divider goes between cells but not after the last one, so 3 widgets
				// get 2 dividers. The second setBackgroundResource replaces the first, so the
				// dividers are gray.
				if (i<searchbarentities.size()-1) {
					TextView tv = new TextView(this);
					tv.setWidth(1);
					tv.setBackgroundResource(R.color.lineColor);
					tv.setHeight(DisplayUtil.dip2px(this, 20));
					tv.setBackgroundResource(R.color.gray);
					llSearchbar.addView(tv);
				}
			}
		}else{
			llSearchbar.setVisibility(LinearLayout.GONE);
		}
	}
	/**
	 * Creates the row list and wires load-more and the sort panel. getListData calls it before
	 * sending LIST_DATA_SUCCESS, so messageItems exists before any page arrives.
	 */
	private void initListView(){
		messageItems = new ArrayList<MessageItem>();
		listView.setOnLoadListener(MyListActivity.this);
		// pagesize has just been read from the description, so the list's pageSize matches the
		// page size sent on every request.
		listView.pageSize=pagesize;
		
		/***** 排序功能 ******/
		listSortControlTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entries are rebuilt on each open so the highlight follows selectPositin, and
				// the panel then slides up by its own height into place over 300 ms.
				addSortList();
				sortControlRootRL.setVisibility(View.VISIBLE);
				TranslateAnimation rightAniamtion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 1.0f, 
						Animation.RELATIVE_TO_SELF, 0.0f);
				rightAniamtion.setDuration(300);
				list_sortLL.startAnimation(rightAniamtion);
				listSortControlTV.setVisibility(View.INVISIBLE);
			}
		});
		
		// A tap on the dimmed area slides the panel down by its own height; only when the
		// animation ends are the panel hidden and the sort control shown again.
		sortControlRootRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TranslateAnimation rightAniamtion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,  
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				rightAniamtion.setDuration(300);
				
				rightAniamtion.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationEnd(Animation animation) {
						sortControlRootRL.setVisibility(View.GONE);
						listSortControlTV.setVisibility(View.VISIBLE);
					}
				});
				list_sortLL.startAnimation(rightAniamtion);
			}
		});
	}
	/**
	 * Wraps each row map in a MessageItem with its own SlideView, built with the current
	 * swipeFlag; a null or empty input gives an empty list.
	 */
	private List<MessageItem> ListMessageItem(List<Map<String, Object>> adapterLists) {
		List<MessageItem> items = new ArrayList<MessageItem>();
		if (adapterLists != null && adapterLists.size() > 0) {
			MessageItem item;
			for (int i = 0; i < adapterLists.size(); i++) {
				item = new MessageItem();
				SlideView slideView = new SlideView(this,swipeFlag);
				item.setItemmap(adapterLists.get(i));
				item.setSlideView(slideView);
				items.add(item);
			}
		}
		return items;
	}
	
	/**
	 * The URI callback and the refresh receiver are registered here and released in onPause, so
	 * only the visible screen reacts to them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ActionUtil.setURICallBack(callBack);
		initSharePrefrence();
		registerRefreshBoradcastReceiver();
		// Reloads page 1 when another screen set Global.Back_refresh and Back_Index is 0. The flag
		// is cleared only when no exception occurred, so a failure leaves it set for the next
		// resume.
		if (Global.Back_refresh&&Global.Back_Index==0) {
			try {
			if (entity!=null&&!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
				getUriParam(entity.getUri_param());
			}
			String uri= entity!=null?entity.getUri():null;
			if (!IsNullOrEmpty.isEmpty(uri)) {
				page = 1;
				if (IsNullOrEmpty.isEmpty(httpUri)) {
					getData(baseUri+uri, DATA_SUCCESS,page);//加载列表
				}else{
					getData(httpUri + uri, DATA_SUCCESS, page);
				}
			}
			} catch (UnsupportedEncodingException e) {
				NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
				e.printStackTrace();
				return;
			} catch (JSONException e) {
				NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
				e.printStackTrace();
				return;
			}
			Global.Back_refresh = false;
		}
	}
	
	
	/**
	 * Pairs with onResume: the URI callback is cleared and the refresh receiver is unregistered
	 * each time the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ActionUtil.clearURICallBack();
		if (refreshRevicer!=null) {
			unregisterReceiver(refreshRevicer);
		}
	}
	
	/**
	 * Fetches the list description from finaluri; the success callback reads the page size and
	 * sort entries, prepares the list view and parses the rest, then hands control to the Handler.
	 */
	private void getListData(){
		dialog.show();
		try {
			if (finaluri!=null&&finaluri.length()>0) {
				NetworkFactory instance = OkhttpFactory.getInstance();
				
				SuccessfulCallback successfulCallback = new SuccessfulCallback() {
					
					@Override
					public void success(String response) {
						dialog.dismiss();
						
						// A null response only closes the dialog; a response whose "code" is not 0
						// is also dropped after DealCode, leaving the screen unbuilt.
						if (response == null) return;
						if(CodeException.DealCode(MyListActivity.this, response))
						{
							try {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.optInt("code")==0) {
									JSONObject dataObject = jsonObject.getJSONObject("data");
									// A page_size of 0 or a missing one falls back to 20.
									pagesize =dataObject.optInt("page_size");
									if (pagesize==0) {
										pagesize=20;
									}
									// "sort" holds a JSON array of sort entries; an empty string
									// or an empty array hides the sort control.
									String sortLabel = dataObject.optString("sort");
									if (!IsNullOrEmpty.isEmpty(sortLabel)) {
										listsort = JSON.parseArray(sortLabel,ListSort.class);
										if (listsort==null||listsort.size()==0) {
											listSortControlTV.setVisibility(View.GONE);
										}else{
											listSortControlTV.setVisibility(View.VISIBLE);
											addSortList();
										}
									}else{
										listSortControlTV.setVisibility(View.GONE);
									}
									initListView();
									myListEntity =JsonPaser.parseMyList(MyListActivity.this, response);
									entity = myListEntity.getData();
									navigationEntity = myListEntity.getNavigation();
									searchbarentities = myListEntity.getSearchBar();
									if (myListEntity!=null) {
										if(entity.getSwipe()!=null){
											swipeFlag = true;
										}else{
											swipeFlag = false;
										}
										// Building the views is left to the Handler's
										// LIST_DATA_SUCCESS case.
										handler.sendEmptyMessage(LIST_DATA_SUCCESS);
									}else{
										handler.sendEmptyMessage(DATA_FAILED);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					}
					
					@Override
					public void success(InputStream response, long total) {
						}
				};
				// A failed description request shows the error text and closes the progress
				// dialog.
				FailCallback failCallback = new FailCallback() {
					
					@Override
					public void fail(String response) {
						NetTool.showExceptionDialog(MyListActivity.this,response);
						dialog.dismiss();
					}
				};
				try {
					// A relative uri, or any uri when isPage is set, is sent as a GET to baseUri
					// plus finaluri with the uri_param entries and the common parameters. A uri
					// starting with "http" is requested as-is with no parameters.
					if (isPage||!finaluri.startsWith("http")) {//页面再进行封装
							Map<String, String> map = new HashMap<String, String>();
							// A uri_param of "{}" adds nothing; a value that is not valid JSON is
							// only logged, and the common parameters are still sent.
							if (!IsNullOrEmpty.isEmpty(uri_param)&&!"{}".equals(uri_param)) {
								try{
								JSONObject jsonObject = new JSONObject(uri_param);
								Iterator it = jsonObject.keys();
								while (it.hasNext()) {
									String key = (String) it.next();
									String value = jsonObject.getString(key);
									map.put(key, value);
								}
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
							// page and pagesize hold their current values here, so a first load
							// sends page 1 and page_size 0.
							map.put("page", page+"");
							map.put("page_size", pagesize+"");
							map.put("token", token);
							map.put("b_v", urlManager.getVersion());
							map.put("b_p", "android");
							map.put("sort", selectSort);
							map.put("udid", urlManager.getUdId());
							map.put("b_w", ""+UrlManager.getScreenWidth(MyListActivity.this));
							instance.start(NetworkFactory.GET, baseUri+finaluri, map, successfulCallback, failCallback);
						}else {//正常申明
							instance.start(NetworkFactory.GET, finaluri, null, successfulCallback, failCallback);
						}
					Log.i(TAG, finaluri);
				} catch (Exception e) {
					NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
					e.printStackTrace();
				}
			}else{
				// With no finaluri at all, the Handler shows the failed-to-get-data message.
				handler.sendEmptyMessage(DATA_FAILED);
			}
		} catch (Exception e) {
			NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the sort panel with one centered entry per sort option, each followed by a 1-pixel
	 * line.
	 */
	private void addSortList(){
		list_sortLL.removeAllViews();
		for (int i = 0; i < listsort.size(); i++) {
			TextView sortTV = new TextView(this);
			sortTV.setGravity(Gravity.CENTER);
			sortTV.setText(listsort.get(i).getTitle());
			sortTV.setTextSize(18);
			sortTV.setPadding(15, 15, 15, 15);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sortTV.setLayoutParams(layoutParams);
			
			list_sortLL.addView(sortTV);
			
			View lineView = new View(this);
			lineView.setBackgroundColor(Color.parseColor("#eaeaea"));
			lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			list_sortLL.addView(lineView);
			
			final int position = i;
			sortTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sortControlRootRL.setVisibility(View.GONE);
					listSortControlTV.setVisibility(View.VISIBLE);
					
					// The chosen value is sent as "sort" by getData; the list reloads from page 1.
					selectSort = listsort.get(position).getValue();
					selectPositin = position;
					page = 1;
					// 选中排序后刷新列表
					if (IsNullOrEmpty.isEmpty(httpUri)){
						getData(baseUri + entity.getUri(), DATA_SUCCESS, page); // 加载列表
					} else {
						getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
					}
				}
			});
			
			// Only the entry at selectPositin uses the main color; the others use the standard
			// text color.
			if (i==selectPositin) {
				sortTV.setTextColor(getResources().getColor(R.color.main_color));
			}else{
				sortTV.setTextColor(getResources().getColor(R.color.textBlackColor));
			}
		}
	}
	/**
	 * 请求列表数据
	 */
	private void getData(String url,final int what,int page_size) {
		// The third argument is the page number: it is sent as "page", while "page_size" comes
		// from the pagesize field. what is returned unchanged in the Handler message, so the
		// caller chooses whether the reply replaces or extends the list.
		NetworkFactory instance = OkhttpFactory.getInstance();
		
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			
			@Override
			public void success(String response) {
				
				// The dialog is closed before any check, so a null or rejected response does not
				// leave it spinning.
				dialog.dismiss();
				if (response == null){
					handler.sendEmptyMessage(DATA_CODE_FAIL);
					return;
				}
				// Only responses accepted by DealCode reach the Handler; checkVersion runs for
				// every non-null response either way.
				if(CodeException.DealCode(MyListActivity.this, response)){
					Message msg = new Message();
					msg.what = what;
					msg.obj = response;
					handler.sendMessage(msg);
				}
				checkVersion(response);
			}
			
			@Override
			public void success(InputStream response, long total) {
				
				
			}
		};
		FailCallback failCallback = new FailCallback() {
			
			// A network failure closes the dialog and resets the refresh and load state; no message
			// is shown.
			@Override
			public void fail(String response) {
				dialog.dismiss();
				refresh.setRefreshing(false);
				// A failed load-more lowers page again, so the next onLoad asks for the same page.
				// For example, if page 3 fails, page drops back to 2 and the next scroll requests
				// 3.
				if (what==LOAD_MORE_SUCCESS) {
					page--;
					listView.onLoadComplete();
				}else{
					listView.onRefreshComplete();
				}
			}
		};
		// Parameters are merged in order: the common values first, then the filter map, then
		// mapPost. A later put overwrites an earlier one with the same key, so a "sort" entry in
		// mapPost wins over selectSort.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page_size + "");
		map.put("page_size", pagesize + "");
		map.put("token", token);
		map.put("b_v", urlManager.getVersion());
		map.put("b_p", "android");
		map.put("sort", selectSort);
		map.put("udid", urlManager.getUdId());
		map.put("b_w", "" + UrlManager.getScreenWidth(this));
		if (this.map!=null&&this.map.size()>0) {
			map.putAll(this.map);
		}
		if (mapPost!=null&&mapPost.size()>0) {
			map.putAll(mapPost);
		}
		
		// Lists are POSTed, unlike the description GET; an empty url sends DATA_FAILED instead.
		if (url!=null&&url.length()>0) {
			dialog.show();
			instance.start(NetworkFactory.POST, url, map, successfulCallback, failCallback);
		}else{
			handler.sendEmptyMessage(DATA_FAILED);
		}
	
	}
	/**
	 * 获取模板的所传参数
	 */
	private List<String> getTempleKeys(List<TempleEntity> list){
		// Collects the field keys that each template row reads; each id is followed by its
		// ":font_color" key, and keys can repeat across templates.
		List<String> lists = new ArrayList<String>();
		for (int j = 0; j < list.size(); j++) {
			// Text templates add every unit id, the ids named in unit action params, button
			// "enabled" ids and progress row ids; image templates add their id with four suffixes.
			if (list.get(j).getType().equals("text")) {
				for (int m = 0; m < list.get(j).getRows().size(); m++) {
					if (list.get(j).getRows().get(m).getUnits()!=null&&list.get(j).getRows().get(m).getUnits().size()>0) {
						for (int k = 0; k < list.get(j).getRows().get(m).getUnits().size(); k++) {
							String id =list.get(j).getRows().get(m).getUnits().get(k).getId();
							lists.add(id);
							lists.add(id+":font_color");//字体颜色
							if (list.get(j).getRows().get(m).getUnits().get(k).getAction()!=null) {
								ActionEntity entity = list.get(j).getRows().get(m).getUnits().get(k).getAction();
								// An action param is a JSON-style string array. Dropping the first
								// two and last two characters and then splitting on "\",\"" yields
								// the names; for example, ["a","b"] becomes a","b and then a and
								// b.
								if (!IsNullOrEmpty.isEmpty(entity.getParam())&&!entity.getParam().equals("[]")) {
									String param = entity.getParam().substring(2, entity.getParam().length()-2);
									String[] ps = param.split("\",\"");
									for (int i = 0; i < ps.length; i++) {
										lists.add(ps[i]);
										lists.add(ps[i]+":font_color");
									}
								}
							}
						}
					}
					
					// For button rows the "enabled" value is used as the key, so a row's enabled
					// state and its color can be read from the item.
					if (list.get(j).getRows().get(m).getType().equals("button")&&list.get(j).getRows().get(m).getUnits()!=null) {
						for (int k = 0; k < list.get(j).getRows().get(m).getUnits().size(); k++) {//按钮是否可用,以enabled>font_color命名
							String id =list.get(j).getRows().get(m).getUnits().get(k).getEnabled();
							lists.add(id);
							lists.add(id+":font_color");//字体颜色
						}
					}else	if (list.get(j).getRows().get(m).getType().equals("progress")) {//百分比的进度条
						String id = list.get(j).getRows().get(m).getId();
						lists.add(id);
						lists.add(id+":font_color");//字体颜色
					}
				}
			}else	if (list.get(j).getType().equals("image")) {
				String id = list.get(j).getId();
				lists.add(id);
				lists.add(id+":font_color");
				lists.add(id+":background_color");
				lists.add(id+":frontImage");
			}
			
			// Template-level action params add their names without a ":font_color" key; any param
			// longer than two characters is parsed, including "[]"-like values that pass that
			// length test.
			if (list.get(j).getAction()!=null) {
				String param = list.get(j).getAction().getParam();
				if (!IsNullOrEmpty.isEmpty(param)&&param.length()>2) {
					param = list.get(j).getAction().getParam().substring(2, list.get(j).getAction().getParam().length()-2);
					String[] ps = param.split("\",\"");
					if (ps.length>0) {
						for (int k = 0; k < ps.length; k++) {
							lists.add(ps[k]);
						}
					}
				}
			}
			
		}
		return lists;
	}
	/**
	 * Builds the full key list for one description: all template keys, the click and swipe action
	 * param names, and three fixed keys. The entity and its template list must be non-null.
	 */
	private List<String> getKeys(MyListDataEntity entity){
		List<String> lists = new ArrayList<String>();
		
		for (int i = 0; i < entity.getTemples().size(); i++) {
			lists.addAll(getTempleKeys(entity.getTemples().get(i)));
		}
		
		// Click and swipe params use the same strip-two-and-split parsing as the template actions.
		if (entity.getClick()!=null&&entity.getClick().getParam()!=null&&entity.getClick().getParam().length()>2) {
			String[] ps = entity.getClick().getParam().substring(2, entity.getClick().getParam().length()-2).split("\",\"");
			for (int j = 0; j < ps.length; j++) {
				lists.add(ps[j]);
			}
		}
		
		if (entity.getSwipe()!=null&&entity.getSwipe().size()>0) {
			for (int i = 0; i < entity.getSwipe().size(); i++) {
				SwipeEntity swipeEntity = entity.getSwipe().get(i);
				if (swipeEntity.getAction()!=null&&swipeEntity.getAction().getParam()!=null&&swipeEntity.getAction().getParam().length()>2) {
					String [] swipes = swipeEntity.getAction().getParam().substring(2, swipeEntity.getAction().getParam().length()-2).split("\",\"");
					for (int j = 0; j < swipes.length; j++) {
						lists.add(swipes[j]);
					}
				}
				
			}
		}
		
		// These list-level keys and the row "id" are always requested, whatever the templates
		// hold.
		lists.add("list:background_color");
		lists.add("list:listbackground_image");
		lists.add("id");
		return lists;
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * Raises page before sending, so the request asks for the next page; the failure path in
	 * getData lowers it again.
	 */
	@Override
	public void onLoad() {
		try {
			page++;
			if (entity!=null&&!IsNullOrEmpty.isEmpty(entity.getUri_param())) {//有多个参数时可使用参数进行
				getUriParam(entity.getUri_param());
			}
			if (IsNullOrEmpty.isEmpty(httpUri)) {
				getData(baseUri+entity.getUri(), LOAD_MORE_SUCCESS,page);//加载列表
			}else{
				getData(httpUri + entity.getUri(), LOAD_MORE_SUCCESS, page);
			}
		} catch (UnsupportedEncodingException e) {
			NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The row currently swiped open, if any.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	
	/**
	 * Keeps at most one row open: when a different row slides, the one recorded as open is shrunk
	 * first.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// Only a report with status 2 records the row; other statuses leave the previous record in
		// place.
		if (status == 2) {//展开状态
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}
	/**
	 * 从下级接口获取参数
	 */
	private void getUriParam(String uri_param) throws UnsupportedEncodingException, JSONException{
		// Parses uri_param as a JSON object of string values. Empty strings, "{}" and "[]" are
		// skipped, and any other text that is not a JSON object throws JSONException to the
		// caller.
		List<ParamEntity> entities = new ArrayList<ParamEntity>();
		if (!IsNullOrEmpty.isEmpty(uri_param)&&!uri_param.equals("{}")&&!uri_param.equals("[]")) {
			JSONObject jsonObject = new JSONObject(uri_param);
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				ParamEntity entity = new ParamEntity();
				String key = (String) it.next();
				String value = jsonObject.getString(key);
				entity.setKey(key);
				entity.setValue(value);
				entities.add(entity);
			}
			for (int i = 0; i < entities.size(); i++) {
				// An "http" key sets the prefix for list requests; it is also copied into mapPost
				// with the rest, so it is posted as a parameter too.
				if (entities.get(i).getKey().equals("http")) {
					httpUri = entities.get(i).getValue();
				}
			}
			for (int i = 0; i < entities.size(); i++) {
				mapPost.put(entities.get(i).getKey(), entities.get(i).getValue());
			}
		}
	}
	/**
	 * Closing a dialog that is still showing keeps the window from outliving the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Back is intercepted only after the description has loaded and it has navigation settings;
	 * otherwise the default behavior runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&entity!=null){
			if (navigationEntity==null) {
				return super.onKeyDown(keyCode, event);
			}else{
				// limit_back consumes Back with no action; a back_action runs through ActionUtil
				// and also consumes it.
				if (navigationEntity.isLimit_back()) {
					return false;
				}else if (navigationEntity.getBack_action()!=null) {
					new ActionUtil(MyListActivity.this, navigationEntity.getBack_action(), llBack, null, map, null).ActionClick();
					return false;
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}		
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A "refreshAction" broadcast reloads page 1 like RefreshData, but it leaves the load-more
	 * footer as it was.
	 */
	BroadcastReceiver refreshRevicer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("refreshAction")) {
				page = 1;
				try {
					if (entity!=null&&!IsNullOrEmpty.isEmpty(entity.getUri_param())) {//有多个参数时可使用参数进行
						getUriParam(entity.getUri_param());
					}
					page = 1;
					if (IsNullOrEmpty.isEmpty(httpUri)) {
						getData(baseUri+entity.getUri(), DATA_SUCCESS,page);//加载列表
					}else{
						getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The broadcast also satisfies a pending back refresh, so the next onResume does
				// not reload the list a second time.
				Global.Back_refresh = false;
			}
		}
	};
	/**
	 * Registered in onResume and unregistered in onPause.
	 */
	public void registerRefreshBoradcastReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshAction");
		registerReceiver(refreshRevicer, intentFilter);
	}
	/**
	 * Restarts the list at page 1 with the current filters, uri_param and sort, then resets the
	 * load-more footer. The Calendar and SinglePicker callbacks and onActivityResult call it.
	 */
	public void RefreshData(){
		try {
			page = 1;
			page = 1;
			if (entity!=null&&!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
				getUriParam(entity.getUri_param());
			}
			if (IsNullOrEmpty.isEmpty(httpUri)) {
				getData(baseUri+entity.getUri(), DATA_SUCCESS,page);//加载列表
				listView.isLoadFull = false;
				listView.more.setVisibility(View.VISIBLE);
				listView.loadFull.setVisibility(View.GONE);
				listView.loading.setVisibility(View.GONE);
			}else{
				getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
				listView.isLoadFull = false;
				listView.more.setVisibility(View.VISIBLE);
				listView.loadFull.setVisibility(View.GONE);
				listView.loading.setVisibility(View.GONE);
			}
			
		} catch (UnsupportedEncodingException e) {
			NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Receives the values chosen on a picker or search screen. The returned id and json are stored
	 * in the filter map, pushed to initNavigation, and the list is then reloaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			int index = 0;
			boolean isSearch = data.getBooleanExtra("isSearch", false);
			String title = data.getStringExtra("value");
			String id = data.getStringExtra("id");
			String json = data.getStringExtra("json");
			String name = data.getStringExtra("name");
			String placeHolder = data.getStringExtra("placeHolder");
			// isSearch marks a keyword-search result; any other result updates a filter widget
			// found by its id in mMapView.
			if (isSearch) {//为了区别是进行搜索还是设置筛选器的条件，分为筛选与查询
				String position = data.getStringExtra("position");
				if (!IsNullOrEmpty.isEmpty(position)) {
					// "position" is the index that KeywordSearchView stored, so it selects the
					// matching slot in keyWordSearchViews; when it is missing, index stays 0.
					index = Integer.parseInt(position);
				}
				// Only a fuzzy-query result sent with INTENT_SEND updates the search view and
				// reloads the list.
				if (requestCode==Global.INTENT_SEND&&resultCode==Global.FUZZY_QUERY_RESULT) {
					if (isSearch&&!IsNullOrEmpty.isEmpty(title)) {
						// A value of ":" is shown as an empty search box.
						if (!title.equals(":")) {
							keyWordSearchViews[index].refreshView(title);
						}else{
							keyWordSearchViews[index].refreshView("");
						}
					}
					// The json is stored under the widget id; a null json stores null for that
					// key.
					map.put(id, json);
					initNavigation.updateMap(map);
					RefreshData();
				}
			}else{
				// The widget's text follows the first non-empty value: a title in the main color,
				// a name in the normal text color, a json given to a cascader, or otherwise the
				// placeholder in the secondary text color.
				if (!IsNullOrEmpty.isEmpty(id)&&mMapView!=null) {
					if (!IsNullOrEmpty.isEmpty(title)) {
						((TextView)mMapView.get(id)).setText(title);
						((TextView)mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
					}else if (!IsNullOrEmpty.isEmpty(name)) {
						((TextView)mMapView.get(id)).setText(name);
						((TextView)mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
					}else if (!IsNullOrEmpty.isEmpty(json)) {
						// Only a DefineCascader rebuilds itself from json; other widget types
						// leave their text unchanged in this case.
						MapObject mapObject = mMapView.get(id);
						if (mapObject instanceof DefineCascader) {
							DefineCascader cascader = (DefineCascader) mapObject;
							cascader.initViw(json);
							cascader.setTextColor(getResources().getColor(R.color.font_text));
						}
					}else{
						((TextView)mMapView.get(id)).setText(placeHolder);
						((TextView)mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
					}
					// Unlike the search branch, this reload runs only when an id came back and the
					// widget map exists.
					map.put(id, json);
					initNavigation.updateMap(map);
					RefreshData();
				}
				
			}
		}
	}

}
