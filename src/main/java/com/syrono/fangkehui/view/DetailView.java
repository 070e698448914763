/*
 * Builds an Android screen from a list of DetailDataEntity records. initDetailView walks the list
 * in order, picks a branch by each entry's type string, and appends one block of views per entry
 * to the container it is given, sizing most blocks from the width field. Most clickable blocks
 * hand the entry's action, the touched view and the shared mMap to ActionUtil. Static fields hold
 * the last map widget, the last video's title and URI, and the container that setOtherViewVisible
 * and setOtherViewGone toggle around the video; clearMapView destroys the held map when its
 * activity goes away. A constructor that sets activity, entity and width must run before
 * initDetailView, and "input" entries use inputActivity, which only the long constructor sets.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.TabDetailActivity;
import com.syrono.fangkehui.adapter.HorizonListViewAdapter;
import com.syrono.fangkehui.adapter.ItemViewAdapter;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.controlview.QrCodeImage;
import com.syrono.fangkehui.controlview.SupperVideoView;
import com.syrono.fangkehui.entity.BlockEntity;
import com.syrono.fangkehui.entity.ButtonEntity;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.DetailTextEntity;
import com.syrono.fangkehui.entity.LineDataEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.TableEntity;
import com.syrono.fangkehui.entity.TempleEntity;
import com.syrono.fangkehui.entity.UnitsEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 組合視圖
 */
public class DetailView {

	/**
	 * Every call of the long constructor overwrites this shared field, including the nested
	 * DetailView built for a "BackgroundDetail" entry, which puts the outer container back
	 * afterwards. Afterwards setOtherViewVisible and
	 * setOtherViewGone work on whichever container was assigned last.
	 */
	public static LinearLayout linearLayout;
	/**
	 * Entries to render, in display order. Click listeners keep the index of their entry and read
	 * this list again when clicked, not when built.
	 */
	private List<DetailDataEntity> entity;
	private Activity activity;
	/**
	 * Passed to every ImageLoader call in initDetailView, so every remote image here gets the same
	 * placeholder and caching rules.
	 */
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private Bundle savedInstanceState;
	LinearLayout llBack;
	TextView tvTitle, tvRight;
	ImageView iv_right;
	NavigationEntity navigationEntity;
	/**
	 * Raw map that is passed unchanged to every ActionUtil and to child views such as MixedView
	 * and GalleryView; nothing in this class reads its contents.
	 */
	private Map mMap;
	RelativeLayout layoutTitleBar;
	TextView tvLine;
	/**
	 * Decides whether the video entry's action and player go into TabDetailActivity's static
	 * fields or DetailActivity's.
	 */
	private boolean isMulDetail;
	/**
	 * When true, initDetailView shrinks width to 90% once, setOtherViewVisible and
	 * setOtherViewGone do nothing, and the last text cell of a block row is not given a capped
	 * width.
	 */
	private boolean isModal;// 是否为模态详情
	private LinearLayout llBottombar,llToolbar;
	private View view;
	private InitNavigation initNavigation;
	private Map<String, MapObject> mMapView;
	private InputActivity inputActivity;
	/**
	 * Width in pixels that most blocks use as their own width or split between cells; initLineView
	 * turns it back into dp with DisplayUtil.px2dip.
	 */
	private int width = 0;
	/**
	 * Set once the 0.9 modal scaling has been applied, so calling initDetailView again on the same
	 * instance does not shrink width a second time.
	 */
	private boolean widthScaled;
	/**
	 * Static, so it holds only the map widget created most recently by any instance; with two
	 * "map" entries, clearMapView reaches only the later one.
	 */
	private static MapView mapView;
	private UiSettings mUiSettings;
	/**
	 * Overwritten by each "map" entry, so after the loop it belongs to the last map built.
	 */
	private AMap aMap;
	/**
	 * Title of the last "video" entry built; each video entry overwrites it, so with two video
	 * entries the later one wins.
	 */
	public static String videoTitle;
	/**
	 * URI of the last "video" entry built, overwritten in the same way as videoTitle.
	 */
	public static String videoUri;

	/**
	 * An instance made this way has no activity or entity list, so initDetailView cannot run on
	 * it. setOtherViewVisible and setOtherViewGone still work because they take their inputs as
	 * parameters and read only the static container.
	 */
	public DetailView() {
	}

	/**
	 * Leaves savedInstanceState, the title-bar views, navigationEntity, inputActivity and the
	 * static container unset, so a "map" entry gets onCreate(null), the background colour step is
	 * skipped, and an "input" entry cannot be built.
	 */
	public DetailView(Activity activity, List<DetailDataEntity> entity,
			int width, Map mMap){
		this.activity = activity;
		this.entity = entity;
		this.width = width;
		this.mMap = mMap;
		// Entries with an empty or failing image URI show default_img; loaded images are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空时显示的图片
		.showImageOnFail(R.drawable.default_img) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); 
	}

	/**
	 * Takes width unscaled; initDetailView applies the modal 0.9 factor itself. Every other
	 * argument is stored as given and later handed on to nested views, video, input and web
	 * blocks.
	 */
	public DetailView(Activity activity, List<DetailDataEntity> entity, Bundle savedInstanceState, LinearLayout llBack,
					  TextView tvTitle, TextView tvRight, ImageView iv_right, NavigationEntity navigationEntity,
					  Map mMap, RelativeLayout layoutTitleBar, TextView tvLine,
					  boolean isMulDetail, boolean isModal, LinearLayout llBottombar, LinearLayout llToolbar,
					  View view, LinearLayout linearLayout, InitNavigation initNavigation,
					  Map<String, MapObject> mMapView, InputActivity inputActivity, int width) {
		super();
		this.activity = activity;
		this.entity = entity;
		this.savedInstanceState = savedInstanceState;
		this.llBack = llBack;
		this.tvRight = tvRight;
		this.tvTitle = tvTitle;
		this.iv_right = iv_right;
		this.navigationEntity = navigationEntity;
		this.mMap = mMap;
		this.layoutTitleBar = layoutTitleBar;
		this.isMulDetail = isMulDetail;
		this.isModal = isModal;
		this.llBottombar = llBottombar;
		this.llToolbar = llToolbar;
		this.view = view;
		DetailView.linearLayout = linearLayout;
		this.tvLine = tvLine;
		this.initNavigation = initNavigation;
		this.mMapView = mMapView;
		this.inputActivity = inputActivity;
		this.width = width;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空时显示的图片
		.showImageOnFail(R.drawable.default_img) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); 
	}

	/*
	 * 销毁mapview
	 */
	public static void clearMapView(Activity activity){
		// Does nothing while no map view of this activity is held.
		if(mapView != null && mapView.getContext() == activity){
			// onDestroy releases the map's resources, and clearing the static reference keeps a
			// later call from destroying the same widget twice.
			mapView.onDestroy();
			mapView = null;
		}
	}

	/**
	 * Child i of linearLayout must be the view built for entity i. Entries that build nothing, such
	 * as a "button" entry with no units or an "input" entry whose initView throws, get an empty
	 * view so later children stay in step. Nothing happens for modal details.
	 */
	public void setOtherViewVisible(Activity activity, boolean isModal, List<DetailDataEntity> entity,
										   RelativeLayout layoutTitleBar, LinearLayout llBottombar, LinearLayout llToolbar) {
		if (!isModal) {
			if (linearLayout != null) {
				if (entity != null && entity.size() > 0) {
					for (int i = 0; i < entity.size(); i++) {
						// getChildAt returns null when the container has fewer children than
						// entries, so the list passed in must be the one this container was built
						// from.
						linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
						if (layoutTitleBar != null) {
							layoutTitleBar.setVisibility(View.VISIBLE);
						}
						if (llBottombar != null) {
							llBottombar.setVisibility(View.VISIBLE);
						}
						if (llToolbar != null) {
							llToolbar.setVisibility(View.VISIBLE);
						}
						// A null type throws here. The video child gets the full display width and
						// a 200-unit height from DisplayUtil.dip2px, undoing the full-screen size
						// setOtherViewGone gave it.
						if (entity.get(i).getType().equals("video")) {
							linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
							// Display width in pixels, which can differ from the width field used
							// when the video block was first built.
							int display_width = activity.getWindowManager().getDefaultDisplay().getWidth();
							LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							paramsVideo.width = display_width;
							paramsVideo.height = DisplayUtil.dip2px(activity, 200);
							linearLayout.getChildAt(i).setLayoutParams(paramsVideo);
						}
					}
				}
			}
		}
	}

	/**
	 * Hides every block, the title bar, the bottom bar and the toolbar, then shows the video block
	 * again at full display height, so only the video stays on screen; setOtherViewVisible
	 * reverses this.
	 */
	public void setOtherViewGone(Activity activity, boolean isModal, List<DetailDataEntity> entity,
										RelativeLayout layoutTitleBar, LinearLayout llBottombar, LinearLayout llToolbar) {
		if (!isModal) {
			if (linearLayout != null) {
				if (entity != null && entity.size() > 0) {
					for (int i = 0; i < entity.size(); i++) {
						// The same child may be set back to VISIBLE a few lines below in this
						// iteration if its entry is a video.
						linearLayout.getChildAt(i).setVisibility(View.GONE);
						if (layoutTitleBar != null) {
							layoutTitleBar.setVisibility(View.GONE);
						}
						if (llBottombar != null) {
							llBottombar.setVisibility(View.GONE);
						}
						if (llToolbar != null) {
							llToolbar.setVisibility(View.GONE);
						}
						if (entity.get(i).getType().equals("video")) {
							linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
							int display_height = activity.getWindowManager().getDefaultDisplay().getHeight();
							// The height given here is replaced on the next line by the display
							// height in pixels; the width stays FILL_PARENT.
							LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
							paramsVideo.height = display_height;
							linearLayout.getChildAt(i).setLayoutParams(paramsVideo);
						}
					}
				}
			}
		}
	}

	/**
	 * Appends one block per entity, in list order, to the container passed in. The parameter
	 * shadows the static field, so it receives the views no matter what the static field holds.
	 * Type names match case-sensitively, unknown types add an empty view, and a null type throws. The
	 * same container is returned.
	 */
	public View initDetailView(LinearLayout linearLayout) {

		// With isModal and width 1080, the cast gives (int)(1080 * 0.9) = 972, which every branch
		// below then uses.
		if(isModal && !widthScaled){
			// This changes the field, not a local copy, and only once per instance.
			width = (int) (width * 0.9);
			widthScaled = true;
		}

		// The main colour comes only from navigationEntity, so instances built with the short
		// constructor never tint the container.
		String main_color = null;
		if (navigationEntity != null) {
			main_color = navigationEntity.getMain_color();
		}

		if (!IsNullOrEmpty.isEmpty(main_color)) {
			// Only strings of the form "#" plus at least six characters are passed to
			// Color.parseColor; a short form such as "#F00" is skipped, while a malformed long
			// string still makes parseColor throw.
			if (main_color.startsWith("#") && main_color.length() > 6) {
				linearLayout.setBackgroundColor(Color.parseColor(main_color));
			}
		}

		for (int i = 0; i < entity.size(); i++) {
			// Snapshot taken before the branch runs; the check at the end of the loop compares
			// against it to detect an entry that appended nothing.
			int childCount = linearLayout.getChildCount();
			 // ImagePagerView gets the entry's image list and rate; the nested LinearLayout is
			 // only a wrapper so that the entry adds exactly one child.
			 if (entity.get(i).getType().equals("image")) {// 图片
				LinearLayout linearLayout_image = new LinearLayout(activity);
				linearLayout_image.setOrientation(LinearLayout.VERTICAL);
				// The layout is newly created, so removeAllViews has nothing to remove here and in
				// the branches below that do the same.
				linearLayout_image.removeAllViews();

				ImagePagerView imageViewPager = new ImagePagerView(activity, entity.get(i).getImages(), entity.get(i)
						.getRate());
				// Only a positive time reaches setTime; zero or a negative value leaves setTime
				// uncalled.
				if (entity.get(i).getTime() > 0) {
					imageViewPager.setTime(entity.get(i).getTime());
				}
				linearLayout_image.addView(imageViewPager);
				linearLayout.addView(linearLayout_image);
			}else if(entity.get(i).getType().equals("scrollImage")){// 图片滚动条
				LinearLayout linearLayout_image = new LinearLayout(activity);
				linearLayout_image.setOrientation(LinearLayout.VERTICAL);
				linearLayout_image.removeAllViews();
				ScrollImagePagerView view = new ScrollImagePagerView(activity, entity.get(i).getScrollimages());
				// initImages returns the view that goes into the wrapper; ScrollImagePagerView
				// itself is not added.
				linearLayout_image.addView(view.initImages());
				linearLayout.addView(linearLayout_image);
			}else if (entity.get(i).getType().equals("video")) {
				if(isMulDetail){
					// The action is stored in a static field of the hosting activity rather than
					// in this view, so a later video entry replaces it.
					TabDetailActivity.actionVideo = entity.get(i).getActionEntity();
				}else{
					DetailActivity.actionVideo = entity.get(i).getActionEntity();
				}
				videoTitle = entity.get(i).getTitle();
				videoUri = entity.get(i).getUri();
				// 视频
				LinearLayout linearLayout_video = new LinearLayout(activity);
				LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// Uses the width field, while setOtherViewVisible later resets this block to the
				// display width; the two can differ, for example after modal scaling.
				paramsVideo.width = width;
				paramsVideo.height = DisplayUtil.dip2px(activity, 200);
				linearLayout_video.setOrientation(LinearLayout.VERTICAL);
				linearLayout_video.setLayoutParams(paramsVideo);
				linearLayout_video.removeAllViews();
				SupperVideoView supperVideoView = new SupperVideoView(activity, layoutTitleBar, entity.get(i).getUri(),
						entity.get(i).getTitle(), isMulDetail, entity, llBottombar, llToolbar);
				if(isMulDetail){
					// Stored in a static field like the action above, so only the player of the
					// last video entry stays reachable from the activity.
					TabDetailActivity.supperVideoView = supperVideoView;
				}else{
					DetailActivity.supperVideoView = supperVideoView;
				}
				// The start value is multiplied by 1000 before initVideoView, so a start of 5
				// becomes 5000.
				linearLayout_video.addView(supperVideoView.initVideoView(entity.get(i).getStart()*1000));
				linearLayout.addView(linearLayout_video);
			}else if (entity.get(i).getType().equals("imageText")) {// 图文
				// A FrameLayout stacks its children, so the text layout added second is drawn on
				// top of the image.
				FrameLayout linearLayout_imageText = new FrameLayout(activity);
				LinearLayout.LayoutParams paramsImageAndText = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				paramsImageAndText.width = width;
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getWidth()+"") && !IsNullOrEmpty.isEmpty(entity.get(i).getHeight()+"")){
					int image_width = entity.get(i).getWidth();
					int image_height = entity.get(i).getHeight();
					// Zero or negative dimensions leave the height at FILL_PARENT; otherwise the
					// block keeps the image's aspect ratio at the current width.
					if(image_height > 0 && image_width > 0){
						// With width 1000 and an image of 750 by 500, the height is 1000 * 500 /
						// 750 = 666 after integer division.
						paramsImageAndText.height = width*image_height/image_width;
					}
				}
				linearLayout_imageText.setLayoutParams(paramsImageAndText);
				linearLayout_imageText.removeAllViews();
				ImageView imageView = new ImageView(activity);
				// The frame, the image and the text layout all hold this same LayoutParams object,
				// so they share one size and a change to it affects all three.
				imageView.setLayoutParams(paramsImageAndText);
				imageView.setScaleType(ScaleType.FIT_XY);	//不按比例充满
				ImageLoader.getInstance().displayImage(entity.get(i).getUrl(), imageView, options);
				linearLayout_imageText.addView(imageView);

				LinearLayout linearLayout_Text = new LinearLayout(activity);
				linearLayout_Text.setOrientation(LinearLayout.VERTICAL);
				linearLayout_Text.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout_Text.setLayoutParams(paramsImageAndText);
				linearLayout_Text.removeAllViews();
				List<DetailTextEntity> detailTextEntity = entity.get(i).getTexts();
				if (detailTextEntity != null && detailTextEntity.size() > 0) {
					for (int j = 0; j < detailTextEntity.size(); j++) {
						LinearLayout linearLayout_unit = new LinearLayout(activity);
						linearLayout_unit.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout_unit.removeAllViews();
						List<UnitsEntity> unitsEntities = detailTextEntity.get(j).getUnits();
						if (unitsEntities != null && unitsEntities.size() > 0) {
							for (int k = 0; k < unitsEntities.size(); k++) {
								TextView tvText = new TextView(activity);
								tvText.setText(unitsEntities.get(k).getText());
								// Each unit carries its own font colour, and a null or malformed
								// colour makes parseColor throw.
								tvText.setTextColor(Color.parseColor(unitsEntities.get(k).getFont_color()));
								// The font size belongs to the text line, so every unit on the
								// same line gets the same size.
								tvText.setTextSize(detailTextEntity.get(j).getFont_size());
								linearLayout_unit.addView(tvText);
							}
						}
						linearLayout_Text.addView(linearLayout_unit);
					}
				}
				linearLayout_imageText.addView(linearLayout_Text);
				// The loop index is copied into a final local because the anonymous listener can
				// only capture effectively final variables; the listener looks the entry up again
				// when clicked.
				final int i1 = i;
				linearLayout_imageText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An entry with no action gets a listener that does nothing when tapped.
						if (entity.get(i1).getAction() != null) {
							ActionUtil au = new ActionUtil(activity, entity.get(i1).getAction(), linearLayout_imageText,
									null, mMap, null);
							au.ActionClick();
						}
					}
				});
				linearLayout.addView(linearLayout_imageText);
			} else if (entity.get(i).getType().equals("table")) {// 表格数据
				// The table must be non-null; the loop below reads its size without a check.
				List<List<TableEntity>> table = entity.get(i).getTable();
				// 表单
				LinearLayout linearLayout_table = new LinearLayout(activity);
				linearLayout_table.setOrientation(LinearLayout.VERTICAL);
				linearLayout_table.removeAllViews();
				linearLayout_table.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				linearLayout_table.setPadding(10, 0, 10, 0);
				LinearLayout.LayoutParams paramsTable = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsTable.width = width;
				// The margins are added on top of paramsTable.width, so the table is wider than
				// its content area by the margins.
				paramsTable.setMargins(20, 0, 20, 0);
				linearLayout_table.setLayoutParams(paramsTable);

				for (int j = 0; j < table.size(); j++) {
					List<TableEntity> tableEntities = table.get(j);
					LinearLayout linearLayout_big = new LinearLayout(activity);
					linearLayout_big.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout_big.removeAllViews();
					LinearLayout.LayoutParams paramsBig = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					paramsBig.width = width;
					linearLayout_big.setLayoutParams(paramsBig);

					for (int k = 0; k < tableEntities.size(); k++) {
						LinearLayout linearLayout_small = new LinearLayout(activity);
						linearLayout_small.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout_small.removeAllViews();
						LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// Each cell gets an equal share with the remainder dropped, e.g. width
						// 1000 with three cells gives 333 pixels each.
						paramsSmall.width = width / tableEntities.size();
						linearLayout_small.setLayoutParams(paramsSmall);
						TextView tvTitle = new TextView(activity);
						String strTitle = tableEntities.get(k).getLabel();
						// Spaces are inserted into short labels so that two- and three-character
						// labels spread out: "ABC" becomes "A  B  C", and a two-character label
						// gets eight spaces between its characters. Labels of other lengths are
						// shown as they are.
						if (strTitle.length() == 3) {
							strTitle = strTitle.substring(0, 1) + "  " + strTitle.substring(1, 2) + "  "
									+ strTitle.substring(2, 3);
						} else if (strTitle.length() == 2) {
							strTitle = strTitle.substring(0, 1) + "        " + strTitle.substring(1);
						}
						tvTitle.setText(strTitle);
						tvTitle.setTextSize(16);
						// Label and text colours are parsed separately, and either one being null
						// or malformed throws.
						tvTitle.setTextColor(Color.parseColor(tableEntities.get(k).getLabel_color()));
						TextView tvText = new TextView(activity);
						tvText.setText(tableEntities.get(k).getText());
						tvText.setTextSize(16);
						tvText.setTextColor(Color.parseColor(tableEntities.get(k).getText_color()));
						linearLayout_small.addView(tvTitle);
						linearLayout_small.addView(tvText);
						linearLayout_big.addView(linearLayout_small);
					}
					linearLayout_table.addView(linearLayout_big);
					// A one-pixel gray divider follows every row, the last one included.
					TextView tvLine = new TextView(activity);
					tvLine.setWidth(width);
					tvLine.setHeight(1);
					tvLine.setBackgroundResource(R.color.gray);
					linearLayout_table.addView(tvLine);
				}
				linearLayout.addView(linearLayout_table);
				// 表单结束
			} else if (entity.get(i).getType().equals("icon")) {
			  // Circular icons are cropped to fill their bounds, while square ones are stretched
			  // with FIT_XY; both take their size from the entry's width and height through
			  // DisplayUtil.dip2px.
			  if(entity.get(i).isCircular()){//圆形头像
				  CircularImageView imageView_icon = new CircularImageView(this.activity);
				  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				  params.width = DisplayUtil.dip2px(activity, entity.get(i).getWidth());
				  params.height = DisplayUtil.dip2px(activity, entity.get(i).getHeight());
				  params.gravity = Gravity.CENTER;
				  imageView_icon.setLayoutParams(params);
				  imageView_icon.setScaleType(ScaleType.CENTER_CROP);
				  ImageLoader.getInstance().displayImage(entity.get(i).getUrl(), imageView_icon, options);
				  linearLayout.addView(imageView_icon);
				  final int i_icon = i;
				  imageView_icon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The action is read from getActionEntity, not getAction, and a null
						// action leaves the tap without effect.
						if (entity.get(i_icon).getActionEntity() != null) {
							ActionUtil au = new ActionUtil(activity, entity.get(i_icon).getActionEntity(),
									imageView_icon, null, mMap, null);
							au.ActionClick();
						}
					}
				});
			  }else{
				ImageView imageView_icon = new ImageView(this.activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.width = DisplayUtil.dip2px(activity, entity.get(i).getWidth());
				params.height = DisplayUtil.dip2px(activity, entity.get(i).getHeight());
				params.gravity = Gravity.CENTER;
				imageView_icon.setLayoutParams(params);
				imageView_icon.setScaleType(ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(entity.get(i).getUrl(), imageView_icon, options);
				linearLayout.addView(imageView_icon);
				final int i_icon = i;
				imageView_icon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (entity.get(i_icon).getActionEntity() != null) {
							ActionUtil au = new ActionUtil(activity, entity.get(i_icon).getActionEntity(),
									imageView_icon, null, mMap, null);
							au.ActionClick();
						}
					}
				});
			  }
			} else if (entity.get(i).getType().equals("map")) {
				// Each "map" entry sets aMap to its own widget's map and gets a marker, camera
				// move and zoom setting. Latitude and longitude must
				// be numeric strings, or Double.parseDouble throws.
				View v = LayoutInflater.from(activity).inflate(R.layout.map_widget, null);
				// The button forwards the entry's action to ActionUtil on every tap, without the
				// null check the other listeners make.
				Button button = (Button) v.findViewById(R.id.map_button);
				final int i_map = i;
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionUtil au = new ActionUtil(activity, entity.get(i_map).getActionEntity(), button, null, mMap,
								null);
						au.ActionClick();
					}
				});
				MapView mapWidget = (MapView) v.findViewById(R.id.map);
				// 执行onCreate(savedInstanceState)，实现地图生命周期管理
				mapWidget.onCreate(savedInstanceState);
				// Recording the widget in the static field is what lets clearMapView destroy it
				// when the activity ends.
				mapView = mapWidget;
				aMap = mapWidget.getMap();
				// getMap can return null, in which case the block is shown without a marker or
				// camera move.
				if (aMap != null) {
					mUiSettings = aMap.getUiSettings();
					// This local options shadows the image options field inside this block; the
					// marker uses the bundled marker drawable and can be dragged.
					MarkerOptions options = new MarkerOptions()
					 						.position(new LatLng(Double.parseDouble(entity.get(i).getLatitude()),Double.parseDouble(entity.get(i).getLongitude())))
					 						.icon(BitmapDescriptorFactory
					 						.fromBitmap(BitmapFactory.decodeResource(activity.getResources(),
					 								R.drawable.marker)))
					 								.draggable(true);
					aMap.addMarker(options);
					// The camera is centred on the same point as the marker at zoom level 14; both
					// parse the latitude and longitude strings again.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(entity.get(i).getLatitude()),
							Double.parseDouble(entity.get(i).getLongitude())), 14));
					//设置是否允许放大缩小
					mUiSettings.setZoomControlsEnabled(false);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// The map block always gets a fixed 200-unit height from DisplayUtil.dip2px,
				// whatever the entry's own height.
				params.height = DisplayUtil.dip2px(activity, 200);
				v.setLayoutParams(params);
				linearLayout.addView(v);
			} else if (entity.get(i).getType().equals("image_button")) {
				LinearLayout linearLayout_button = new LinearLayout(activity);
				linearLayout_button.setGravity(Gravity.CENTER);
				linearLayout_button.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramLinearLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramLinearLayout.width = width;
				//设置背景色时设置左右没有边距，否则设置有边距
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
					// A valid "#" colour fills the row edge to edge with no padding; a missing or
					// short colour keeps 20 pixels of side padding instead.
					if(entity.get(i).getBackground_color().startsWith("#") & entity.get(i).getBackground_color().length() > 6){
						linearLayout_button.setPadding(0, 0, 0, 0);
						linearLayout_button.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}else{
						linearLayout_button.setPadding(20, 0, 20, 0);
					}
				}else{
					linearLayout_button.setPadding(20, 0, 20, 0);
				}
				linearLayout_button.setLayoutParams(paramLinearLayout);
				linearLayout_button.removeAllViews();
				// The button list must be non-null, and each button takes an equal share of width,
				// e.g. 1000 split over four buttons gives 250 pixels each.
				List<ButtonEntity> buttonEntities = entity.get(i).getButton();
				for (int j = 0; j < buttonEntities.size(); j++) {
					CusImageButton imageButton = new CusImageButton(activity, entity.get(i).getImage_width());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER;
					params.width = width / buttonEntities.size();
					imageButton.setLayoutParams(params);
					imageButton.setTextViewText(buttonEntities.get(j).getName(), entity.get(i).getFont_color(),
							entity.get(i).getFont_size());
					imageButton.setImageResource(buttonEntities.get(j).getIcon());
					final int j_button = j;
					// Buttons without an action at build time get no listener; the listener checks
					// again when clicked.
					if(buttonEntities.get(j).getAction()!=null){
						imageButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (buttonEntities.get(j_button).getAction() != null) {
									ActionUtil au = new ActionUtil(activity, buttonEntities.get(j_button).getAction(),
											imageButton, null, mMap, null);
									au.ActionClick();
								}
							}
						});
					}
					linearLayout_button.addView(imageButton);
				}
				linearLayout.addView(linearLayout_button);
			} else if (entity.get(i).getType().equals("textPassage")) {
				LinearLayout linearLayout_textPass = new LinearLayout(activity);
				linearLayout_textPass.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramLinearLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// The row only takes the fixed width when a valid background colour is set;
				// otherwise it stays FILL_PARENT.
				if (!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())) {
					// 判断颜色字符串是否为指定格式,不用这种方法设置整行align
					if (entity.get(i).getBackground_color().startsWith("#")
							& entity.get(i).getBackground_color().length() > 6) {
						paramLinearLayout.width = width;
						linearLayout_textPass.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}
				}
				// 判断align，设置整行对齐方式
				if ("left".equals(entity.get(i).getAlign())) {
					paramLinearLayout.gravity = Gravity.LEFT;
				} else if ("center".equals(entity.get(i).getAlign())) {
					paramLinearLayout.gravity = Gravity.CENTER;
				} else if ("right".equals(entity.get(i).getAlign())) {
					paramLinearLayout.gravity = Gravity.RIGHT;
				}
				linearLayout_textPass.setLayoutParams(paramLinearLayout);
				linearLayout_textPass.removeAllViews();
				// Gaps are applied only when there is text; each positive gap becomes side padding
				// through DisplayUtil.dip2px, so gap_left 8 and gap_right 0 pads the left side
				// alone, and negative gaps are ignored.
				if (!IsNullOrEmpty.isEmpty(entity.get(i).getText())) {
					if (entity.get(i).getGap_left() == 0 && entity.get(i).getGap_right() == 0) {
						linearLayout_textPass.setPadding(0, 0, 0, 0);
					} else {
						if (entity.get(i).getGap_left() > 0 && entity.get(i).getGap_right() > 0) {
							linearLayout_textPass.setPadding(DisplayUtil.dip2px(activity, entity.get(i).getGap_left()),
									0, DisplayUtil.dip2px(activity, entity.get(i).getGap_right()), 0);
						} else if (entity.get(i).getGap_left() > 0) {
							linearLayout_textPass.setPadding(DisplayUtil.dip2px(activity, entity.get(i).getGap_left()),
									0, 0, 0);
						} else if (entity.get(i).getGap_right() > 0) {
							linearLayout_textPass.setPadding(0, 0,
									DisplayUtil.dip2px(activity, entity.get(i).getGap_right()), 0);
						}
					}
				}
				TextView textView = new TextView(activity);
				textView.setText(entity.get(i).getText());
				// The font colour must be a parseable colour string, or parseColor throws.
				textView.setTextColor(Color.parseColor(entity.get(i).getFont_color()));
				textView.setTextSize(entity.get(i).getFont_size());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// The text view copies the row's width, which is either the fixed width or
				// FILL_PARENT depending on the background check above.
				params.width = paramLinearLayout.width;
				textView.setLayoutParams(params);
				textView.setSingleLine(false);
				final int i_imageText = i;
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (entity.get(i_imageText).getActionEntity() != null) {
							ActionUtil au = new ActionUtil(activity, entity.get(i_imageText).getActionEntity(),
									textView, null, mMap, null);
							au.ActionClick();
						}
					}
				});
				linearLayout_textPass.addView(textView);
				linearLayout.addView(linearLayout_textPass);
			} else if (entity.get(i).getType().equals("textArea")) {
				LinearLayout linearLayout_textArea = new LinearLayout(activity);
				linearLayout_textArea.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramLinearLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// Records whether a valid background colour was applied, because that decides
				// whether the row has side padding and how much width the content gets.
				boolean isBackground = false;
				// 判断颜色字符串是否为指定格式
				if (!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())) {
					if (entity.get(i).getBackground_color().startsWith("#")
							& entity.get(i).getBackground_color().length() > 6) {
						isBackground = true;
						paramLinearLayout.width = width;
						linearLayout_textArea.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}
				}
				linearLayout_textArea.setLayoutParams(paramLinearLayout);
				linearLayout_textArea.removeAllViews();

				// The label must be non-null, since its text and font size are read without a
				// check.
				String title = entity.get(i).getLabel().getText();
				int title_fontSize = entity.get(i).getLabel().getFont_size();
				int title_width = 0;
				float textWidth = DisplayUtil.getTextWidth(activity, title, title_fontSize);
				if (!IsNullOrEmpty.isEmpty(title)) {
					if (isBackground) {
						linearLayout_textArea.setPadding(0, 0, 0, 0);
						// The content column gets what the label leaves: width 1000 with a
						// 200-pixel label gives 800. Without a background the 5-unit padding on
						// each side is subtracted as well.
						title_width = (int) (width - textWidth);
					} else {
						linearLayout_textArea.setPadding(DisplayUtil.dip2px(activity, 5), 0,
								DisplayUtil.dip2px(activity, 5), 0);
						title_width = (int) (width - textWidth) - DisplayUtil.dip2px(activity, 10);
					}
				}

				LinearLayout linearLayout_title = new LinearLayout(activity);
				linearLayout_title.setOrientation(LinearLayout.HORIZONTAL);
				final LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);

				// With an empty label the title column collapses to zero width and the content
				// takes the whole row, less the padding when there is no background.
				if (IsNullOrEmpty.isEmpty(title)) {
					params_title.width = 0;
				} else {
					params_title.width = (int) textWidth;
				}
				linearLayout_title.setLayoutParams(params_title);
				linearLayout_title.removeAllViews();
				final TextView tv_title = new TextView(activity);
				tv_title.setText(title);
				tv_title.setGravity(Gravity.TOP | Gravity.LEFT);
				// The label is kept on one line because its column is exactly as wide as the
				// measured text.
				tv_title.setSingleLine(true);
				tv_title.setTextColor(Color.parseColor(entity.get(i).getLabel().getFont_color()));
				tv_title.setTextSize(entity.get(i).getLabel().getFont_size());
				final int i_tv_title = i;
				tv_title.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (entity.get(i_tv_title).getActionEntity() != null) {
							ActionUtil au = new ActionUtil(activity, entity.get(i_tv_title).getActionEntity(), tv_title,
									null, mMap, null);
							au.ActionClick();
						}
					}
				});
				linearLayout_title.addView(tv_title);

				LinearLayout linearLayout_textAreaContent = new LinearLayout(activity);
				linearLayout_textAreaContent.setOrientation(LinearLayout.HORIZONTAL);
				final LinearLayout.LayoutParams params_textAreaContent = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				if (IsNullOrEmpty.isEmpty(title)) {
					if (isBackground) {
						params_textAreaContent.width = width;
					} else {
						// Without a background the row has 5 units of padding on each side, so the
						// content is 10 units narrower than width.
						params_textAreaContent.width = width - DisplayUtil.dip2px(activity, 10);
					}
				} else {
					params_textAreaContent.width = title_width;
				}
				linearLayout_textAreaContent.setLayoutParams(params_textAreaContent);
				linearLayout_textAreaContent.removeAllViews();
				final TextView textView = new TextView(activity);
				textView.setText(entity.get(i).getTextArea().getText());
				textView.setTextColor(Color.parseColor(entity.get(i).getTextArea().getFont_color()));
				textView.setTextSize(entity.get(i).getTextArea().getFont_size());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.width = params_textAreaContent.width;
				textView.setLayoutParams(params);
				textView.setSingleLine(false);
				final int i_imageText = i;
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (entity.get(i_imageText).getActionEntity() != null) {
							ActionUtil au = new ActionUtil(activity, entity.get(i_imageText).getActionEntity(),
									textView, null, mMap, null);
							au.ActionClick();
						}
					}
				});
				linearLayout_textAreaContent.addView(textView);
				linearLayout_textArea.addView(linearLayout_title);
				linearLayout_textArea.addView(linearLayout_textAreaContent);
				linearLayout.addView(linearLayout_textArea);
			} else if (entity.get(i).getType().equals("list")) {
				LinearLayout linearLayout_shadedListView = new LinearLayout(activity);
				linearLayout_shadedListView.setOrientation(LinearLayout.VERTICAL);
				linearLayout_shadedListView.removeAllViews();
				String temples_str = entity.get(i).getData();
				// The data must be non-empty text that starts with "[" and ends with "]"; anything
				// else leaves the wrapper empty, and the empty wrapper is still added as this
				// entry's child.
				if (!IsNullOrEmpty.isEmpty(temples_str)) {
					if (temples_str.startsWith("[") && temples_str.endsWith("]")) {
						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(temples_str);
							// 根据模板获取json对应的key
							List<List<TempleEntity>> temples = entity.get(i).getTemples();
							// The keys come from the row templates plus the click action, and
							// parseListMap builds one map per JSON array element holding just
							// those keys.
							List<String> keys = JsonPaser.getKeys(temples, entity.get(i).getClick());
							final List<Map<String, Object>> strMaps = JsonPaser.parseListMap(activity, jsonArray, keys);
							if (strMaps != null && strMaps.size() > 0) {
								NoScrollListView noScrollListView = new NoScrollListView(activity);
								// The list is not focusable, so it does not take focus from the
								// rest of the detail screen.
								noScrollListView.setFocusable(false);
								noScrollListView.setAdapter(new ItemViewAdapter(activity, strMaps, temples, width));
								noScrollListView.setSelector(activity.getResources().getDrawable(R.drawable.selector_list_nobackground));
								noScrollListView.setCacheColorHint(activity.getResources().getColor(R.color.no_color));
								if (entity.get(i).getClick() != null) {
									final int i_click = i;
									// The listener is attached only when the entry has a click
									// action.
									noScrollListView.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// The tapped row's map goes to ActionUtil along with
											// the click action, so the action can use that row's
											// values.
											ActionUtil au = new ActionUtil(activity, entity.get(i_click).getClick(),
													linearLayout_shadedListView, strMaps.get(position), mMap, null);
											au.ActionClick();
										}
									});
								}
								linearLayout_shadedListView.addView(noScrollListView);
								// With no_line the list has no dividers; otherwise a thin line is
								// added under the whole list, whose height is
								// DisplayUtil.dip2px(activity, 1) halved by integer division, e.g.
								// 3 becomes 1.
								if (entity.get(i).isNo_line()) {
									noScrollListView.setDivider(null);
								} else {
									TextView tvMargin = new TextView(activity);
									LinearLayout.LayoutParams paramMargin = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
									paramMargin.height = DisplayUtil.dip2px(activity, 1) / 2;
									tvMargin.setLayoutParams(paramMargin);
									tvMargin.setBackgroundColor(Color.parseColor("#d8d8d8"));
									linearLayout_shadedListView.addView(tvMargin);
								}
							}
						} catch (JSONException e) {
							// A parse failure is only printed; the wrapper stays empty and is
							// still added below.
							e.printStackTrace();
						}
					}
				}
				linearLayout.addView(linearLayout_shadedListView);
			} else if (entity.get(i).getType().equals("mixedList")) {// 混排模板
				// MixedView draws the whole block from the entry and mMap; drawMixedList returns
				// the view added here.
				View view = new MixedView(activity, entity.get(i), mMap).drawMixedList();
				linearLayout.addView(view);
			} else if (entity.get(i).getType().equals("horizontalRollList")) {
				LinearLayout linearLayout_horizonListView = new LinearLayout(activity);
				linearLayout_horizonListView.setOrientation(LinearLayout.VERTICAL);
				String temples_str = entity.get(i).getHdata();
				if (!IsNullOrEmpty.isEmpty(temples_str)) {
					// The hdata string is only checked for the brackets; the rows shown come from
					// the entry's pre-built getStrMaps, not from parsing hdata here.
					if (temples_str.startsWith("[") && temples_str.endsWith("]")) {
						List<List<TempleEntity>> htemples = entity.get(i).getHtemples();
						List<Map<String, Object>> strMaps = entity.get(i).getStrMaps();
						if (strMaps != null && strMaps.size() > 0) {
							LinearLayout.LayoutParams ALparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							// A height of 0 falls back to 200 units through DisplayUtil.dip2px.
							if(entity.get(i).getHeight() == 0){
								ALparams.height = DisplayUtil.dip2px(activity, 200);
							}else{
								ALparams.height = DisplayUtil.dip2px(activity, entity.get(i).getHeight());
							}
							HorizontalListView horizontalListView = new HorizontalListView(activity, entity.get(i));
							horizontalListView.setLayoutParams(ALparams);
							HorizonListViewAdapter adapter = new HorizonListViewAdapter(htemples, activity, strMaps, mMap, entity.get(i), width);
							horizontalListView.setAdapter(adapter);
							// startPlay receives the entry's interval after the adapter is set, so
							// the rows exist before playback starts.
							horizontalListView.startPlay(entity.get(i).getInternal());
							linearLayout_horizonListView.addView(horizontalListView);
						}
					}
				}
				linearLayout.addView(linearLayout_horizonListView);
			} else if (entity.get(i).getType().equals("input")) {
				// 输入控件
				LinearLayout linearLayout_input = new LinearLayout(activity);
				linearLayout_input.setOrientation(LinearLayout.VERTICAL);
				linearLayout_input.removeAllViews();
				// Navigation views are handed to inputActivity before initView, so they are in
				// place when the input form is built.
				inputActivity.setInitNavigation(activity, llBack, this.tvTitle, this.tvRight, iv_right, this.navigationEntity,
						this.mMap, this.layoutTitleBar, this.tvLine);
				try {
					// If initView throws, the wrapper is not added, and the empty placeholder at
					// the end of the loop keeps later children at their entry's index.
					inputActivity.initView(activity, linearLayout_input, entity.get(i).getInput(), width, view,
							mMap, mMapView);
					linearLayout.addView(linearLayout_input);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}  else if (entity.get(i).getType().equals("progress")) {// 进度条
				LinearLayout linearLayout_progress = new LinearLayout(activity);
				linearLayout_progress.setGravity(Gravity.CENTER);
				linearLayout_progress.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsProgress = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsProgress.width = width;
				// As in "image_button", a valid background colour removes the side padding and an
				// invalid or missing one leaves 10 pixels on each side.
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
					if(entity.get(i).getBackground_color().startsWith("#") & entity.get(i).getBackground_color().length() > 6){
						linearLayout_progress.setPadding(0, 0, 0, 0);
						linearLayout_progress.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}else{
						linearLayout_progress.setPadding(10, 0, 10, 0);
					}
				}else{
					linearLayout_progress.setPadding(10, 0, 10, 0);
				}
				linearLayout_progress.setLayoutParams(paramsProgress);
				linearLayout_progress.removeAllViews();
				LinearLayout.LayoutParams paramProgress = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ProgressTextView progressTextView = new ProgressTextView(activity);
				// Progress runs from 0 to 100, so a value such as "42.5" is shown as 42.5 out of
				// 100.
				progressTextView.setMaxProgress(100);
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
					linearLayout_progress.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
				}
				progressTextView.setProgressTextColor(R.color.main_color);
				// A non-numeric progress string makes Double.parseDouble throw; an empty one
				// leaves the progress unset.
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getProgress())){
					progressTextView.setProgress(Double.parseDouble(entity.get(i).getProgress()));
				}
				linearLayout_progress.addView(progressTextView, paramProgress);
				linearLayout.addView(linearLayout_progress);
			} else if (entity.get(i).getType().equals("LineMarket")) {// 折线图

					View viewChartButton = LayoutInflater.from(activity).inflate(R.layout.layout_chartline, null);
					LineView chartLine = (LineView) viewChartButton.findViewById(R.id.chartlineView);
					LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					// The chart height is the row height times the number of rows, e.g. 30 by 5
					// gives 150 before DisplayUtil.dip2px.
					int height = entity.get(i).getRowHeight()* entity.get(i).getRowAvg();
					paramsView.height = DisplayUtil.dip2px(activity, height);
					chartLine.setLayoutParams(paramsView);
					if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
						chartLine.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}
					
					// initLineView fills the chart with grid sizes, labels, series data and
					// colours taken from the entry.
					initLineView(chartLine, entity.get(i).getRowMax(), 
								entity.get(i).getRowAvg(), entity.get(i).getCols(), 
								entity.get(i).getRowData());
					linearLayout.addView(viewChartButton);
				
			} else if(entity.get(i).getType().equals("detailRadio")){
				LinearLayout linearLayout_detailRadio = new LinearLayout(activity);
				linearLayout_detailRadio.setOrientation(LinearLayout.VERTICAL);
				linearLayout_detailRadio.removeAllViews();

				linearLayout_detailRadio.setPadding(10, 0, 10, 0);
				// DetailRadioView draws the block from the entry and mMap; drawItemView returns
				// the view placed inside the padded wrapper.
				DetailRadioView detailRadioView = new DetailRadioView(activity, entity.get(i), mMap);
				linearLayout_detailRadio.addView(detailRadioView.drawItemView());
				linearLayout.addView(linearLayout_detailRadio);
			}else if(entity.get(i).getType().equals("tab")){
				LinearLayout linearLayout_tab = new LinearLayout(activity);
				LinearLayout.LayoutParams paramsTab = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				linearLayout_tab.setLayoutParams(paramsTab);
				TabViewPager tabViewPager = new TabViewPager(activity);
				List<List<DetailDataEntity>> dataList = entity.get(i).getTabContentList();
				// The pager height is the sum of the heights of the first tab's entries only, e.g.
				// entries of 100 and 50 give 150 before DisplayUtil.dip2px; other tabs do not
				// affect it, and a null tab list throws.
				int maxHeight = 0;
				if(dataList.size() > 0){
					for(int j = 0; j < dataList.get(0).size(); j++){
						maxHeight += dataList.get(0).get(j).getHeight();
					}
				}
				tabViewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dip2px(activity, maxHeight)));
				// initTab runs after the pager has its layout params, building the tabs from the
				// entry itself.
				tabViewPager.initTab(entity.get(i), activity);
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
					if(entity.get(i).getBackground_color().startsWith("#") == true & entity.get(i).getBackground_color().length() > 6){
						linearLayout_tab.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}
				}
				linearLayout_tab.addView(tabViewPager);
				linearLayout.addView(linearLayout_tab);
		
			}else if(entity.get(i).getType().equals("detailImageRadio")){
				LinearLayout linearLayout_detailImageRadio = new LinearLayout(activity);
				linearLayout_detailImageRadio.setOrientation(LinearLayout.VERTICAL);
				linearLayout_detailImageRadio.removeAllViews();
				linearLayout_detailImageRadio.setPadding(10, 0, 10, 0);
				DetailImageRadioView detailImageRadioView = new DetailImageRadioView(activity, entity.get(i), mMap);
				linearLayout_detailImageRadio.addView(detailImageRadioView.drawView());
				linearLayout.addView(linearLayout_detailImageRadio);
			}else if(entity.get(i).getType().equals("BackgroundDetail")){
				LinearLayout linearLayout_detail = new LinearLayout(activity);
				linearLayout_detail.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// The nested container takes its size from the entry's width and height, not from
				// the width field.
				params.width = DisplayUtil.dip2px(activity, entity.get(i).getWidth());
				params.height = DisplayUtil.dip2px(activity, entity.get(i).getHeight());
				linearLayout_detail.setLayoutParams(params);
				linearLayout_detail.removeAllViews();
				if (!IsNullOrEmpty.isEmpty(entity.get(i).getUrl())) {
					String url = entity.get(i).getUrl();
					// The background image is requested from the entry's URL only when one is
					// given.
					VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(url, linearLayout_detail);
				}
				// The nested view shares this view's navigation, map and input state. Its
				// constructor writes its own container into the static linearLayout, so the outer
				// container is put back afterwards. The width passed in is already scaled, so the
				// nested view does not scale it again.
				LinearLayout outerLayout = DetailView.linearLayout;
				DetailView detailView = new DetailView(activity, entity.get(i)
						.getDetailData(), savedInstanceState, llBack, tvTitle,
						tvRight, iv_right, navigationEntity, mMap, layoutTitleBar,
						tvLine, isMulDetail, isModal, llBottombar, llToolbar,
						view, linearLayout_detail, initNavigation, mMapView,
						inputActivity, width);
				DetailView.linearLayout = outerLayout;
				detailView.widthScaled = widthScaled;
				if (!IsNullOrEmpty.isEmpty(main_color)) {
					// 判断颜色字符串是否为指定格式
					if (main_color.startsWith("#") && main_color.length() > 6) {
						// The nested container gets the same main colour as the outer one when it
						// is valid.
						linearLayout_detail.setBackgroundColor(Color.parseColor(main_color));
					}
				}
				// Entries of the nested list go into linearLayout_detail; a nested entry can
				// itself be "BackgroundDetail", which nests again in the same way.
				detailView.initDetailView(linearLayout_detail);
				linearLayout.addView(linearLayout_detail);
			} else if (entity.get(i).getType().equals("defineRow")) {
				// DefineRowView draws the row from the entry's row data, height, background and
				// the shared map, navigation and width.
				DefineRowView defineRowView = new DefineRowView(activity,
						entity.get(i).getDefineRow(), entity.get(i).getHeight(),
						entity.get(i).getBackground_url(), entity.get(i)
								.getBackground_color(), width, mMap, mMapView, initNavigation);
				linearLayout.addView(defineRowView.drawDefineView());
			} else if (entity.get(i).getType().equals("Gallery")) {
				DetailDataEntity detailData = entity.get(i);
				// GalleryView receives the gallery items, image size, initially checked item, font
				// settings and background, and drawView returns the finished block.
				GalleryView galleryView = new GalleryView(activity, detailData.getGallery(),
						detailData.getHeight(), detailData.getImg_width(), detailData.getImg_height(), detailData.getChecked_num(), 
						detailData.getFont_size(), detailData.getFont_color(), detailData.getBackground_url(), width, mMap);
				linearLayout.addView(galleryView.drawView());

			} else if(entity.get(i).getType().equals("block")){
				LinearLayout linearLayout_blocks = new LinearLayout(activity);
				// V_align and align must both be non-null. "bottom" and "top" pin the row
				// vertically and anything else centres it; "right" and "center" set the horizontal
				// side and anything else means left.
				if(entity.get(i).getV_align().equals("bottom")){
					if(entity.get(i).getAlign().equals("right")){
						linearLayout_blocks.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					}else if(entity.get(i).getAlign().equals("center")){
						linearLayout_blocks.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					}else{
						linearLayout_blocks.setGravity(Gravity.BOTTOM | Gravity.LEFT);
					}
				}else if(entity.get(i).getV_align().equals("top")){
					if(entity.get(i).getAlign().equals("right")){
						linearLayout_blocks.setGravity(Gravity.TOP | Gravity.RIGHT);
					}else if(entity.get(i).getAlign().equals("center")){
						linearLayout_blocks.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					}else{
						linearLayout_blocks.setGravity(Gravity.TOP | Gravity.LEFT);
					}
				}else{
					if(entity.get(i).getAlign().equals("right")){
						linearLayout_blocks.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					}else if(entity.get(i).getAlign().equals("center")){
						linearLayout_blocks.setGravity(Gravity.CENTER);
					}else{
						linearLayout_blocks.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					}
				}
				
				linearLayout_blocks.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsBlock = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsBlock.height = DisplayUtil.dip2px(activity, entity.get(i).getHeight());
				if (!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())) {
					// 判断颜色字符串是否为指定格式
					if (entity.get(i).getBackground_color().startsWith("#")
							& entity.get(i).getBackground_color().length() > 6) {
						// Only with a valid background colour does the row take the fixed width
						// and lose its side padding; otherwise 10 pixels of padding stay on each
						// side.
						paramsBlock.width = width;
						linearLayout_blocks.setPadding(0, 0, 0, 0);
						linearLayout_blocks.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					} else {
						linearLayout_blocks.setPadding(10, 0, 10, 0);
					}
				} else {
					linearLayout_blocks.setPadding(10, 0, 10, 0);
				}
				linearLayout_blocks.setLayoutParams(paramsBlock);
				linearLayout_blocks.removeAllViews();
				
				// Each inner list is one group of cells, and groups are laid out side by side with
				// optional gap text between them.
				List<List<BlockEntity>> block = entity.get(i).getBlock();
				for(int j = 0; j < block.size(); j++){
					List<BlockEntity> blockEntity = block.get(j);
					LinearLayout linearLayout_blockEntity = new LinearLayout(activity);
					if(entity.get(i).getV_align().equals("bottom")){
						if(entity.get(i).getAlign().equals("right")){
							linearLayout_blockEntity.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
						}else if(entity.get(i).getAlign().equals("center")){
							linearLayout_blockEntity.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						}else{
							linearLayout_blockEntity.setGravity(Gravity.BOTTOM | Gravity.LEFT);
						}
					}else if(entity.get(i).getV_align().equals("top")){
						if(entity.get(i).getAlign().equals("right")){
							linearLayout_blockEntity.setGravity(Gravity.TOP | Gravity.RIGHT);
						}else if(entity.get(i).getAlign().equals("center")){
							linearLayout_blockEntity.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						}else{
							linearLayout_blockEntity.setGravity(Gravity.TOP | Gravity.LEFT);
						}
					}else{
						if(entity.get(i).getAlign().equals("right")){
							linearLayout_blockEntity.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						}else if(entity.get(i).getAlign().equals("center")){
							linearLayout_blockEntity.setGravity(Gravity.CENTER);
						}else{
							linearLayout_blockEntity.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						}
					}
					LinearLayout.LayoutParams paramsblockEntity = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					if(block.size() > 0){
						// Each gap is counted as 16 units per character of gap text. With gap "|"
						// and three groups, 16 * 2 = 32 units are set aside and each group gets
						// (width - DisplayUtil.dip2px(32)) / 3.
						int allGap_width = IsNullOrEmpty.isEmpty(entity.get(i).getGap())?0:(entity.get(i).getGap().length()*16)*(block.size()-1);
						paramsblockEntity.width = (width - DisplayUtil.dip2px(activity, allGap_width))/block.size();
					}
					linearLayout_blockEntity.setLayoutParams(paramsblockEntity);
					linearLayout_blockEntity.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout_blockEntity.removeAllViews();
					
					// full_width sums the measured text widths of the cells that have no align;
					// right and center cells take whatever part of the group width is left.
					int full_width = 0;
					for(int k = 0; k < blockEntity.size(); k++){
						if(IsNullOrEmpty.isEmpty(blockEntity.get(k).getAlign())){
							int temp_width = (int) DisplayUtil.getTextWidth(activity, blockEntity.get(k).getText(), blockEntity.get(k).getFont_size());
							full_width += temp_width;
						}
					}
					for (int k = 0; k < blockEntity.size(); k++) {
						LinearLayout linearLayout_cell = new LinearLayout(activity);
						linearLayout_cell.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout_cell.removeAllViews();
						// Tag cells are sized to their measured text width, with a height equal to
						// the font size through DisplayUtil.dip2px, and outlined in the font
						// colour.
						if(blockEntity.get(k).is_tag()){
							TagView tagView = new TagView(activity);
							tagView.setLineColor(Color.parseColor(blockEntity.get(k).getFont_color()));
							tagView.setText(blockEntity.get(k).getText());
							tagView.setTextSize(blockEntity.get(k).getFont_size());
							LinearLayout.LayoutParams paramstagView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							paramstagView.width = (int) DisplayUtil.getTextWidth(activity, blockEntity.get(k).getText(), blockEntity.get(k).getFont_size());
							paramstagView.height = DisplayUtil.dip2px(activity, blockEntity.get(k).getFont_size());
							tagView.setLayoutParams(paramstagView);
							LinearLayout.LayoutParams paramsFullWidth = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							// A right-aligned tag's cell takes the group width less full_width and
							// 10 units more; a centred one takes the group width less full_width.
							if(blockEntity.get(k).getAlign().equals("right")){
								paramsFullWidth.width = paramsblockEntity.width - full_width - DisplayUtil.dip2px(activity, 10);
								linearLayout_cell.setGravity(Gravity.RIGHT);
								linearLayout_cell.setLayoutParams(paramsFullWidth);
							}else if(blockEntity.get(k).getAlign().equals("center")){
								paramsFullWidth.width = paramsblockEntity.width - full_width;
								linearLayout_cell.setLayoutParams(paramsFullWidth);
								linearLayout_cell.setGravity(Gravity.CENTER);
							}
							if(blockEntity.get(k).getAction() != null){
								final int i_tag = k;
								tagView.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ActionUtil au = new ActionUtil(activity, blockEntity.get(i_tag).getAction(), tagView, null, mMap, null);
										au.ActionClick();
									}
								});
							}
							linearLayout_cell.addView(tagView);
						}else if(blockEntity.get(k).isIcon()&&!IsNullOrEmpty.isEmpty(blockEntity.get(k).getIcon_uri())){
							RightImageText rtButton = new RightImageText(activity,blockEntity.get(k).getAction());
							int icon_width = blockEntity.get(k).getIcon_width();
							// The icon height is the font size plus one, e.g. 15 for font size 14;
							// without a positive icon_width the icon is square at that size.
							int icon_height = blockEntity.get(k).getFont_size()+1;
							if(icon_width>0){
								rtButton.setImageResource(blockEntity.get(k).getIcon_uri(),icon_width, icon_height);
							}else{
								//不设置默认字体大小+1
								rtButton.setImageResource(blockEntity.get(k).getIcon_uri(),icon_height, icon_height);
							}
							rtButton.setTextViewText(blockEntity.get(k).getText(), blockEntity.get(k).getFont_color(), blockEntity.get(k).getFont_size(), blockEntity.get(k).isFont_bold());
							linearLayout_cell.addView(rtButton);
						}else{
							LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							CountNumberView textView = new CountNumberView(activity);
							// A positive duration turns on the counting animation, multiplied by
							// 1000 so 2 becomes 2000. Text containing "." is parsed as a float and
							// shown with two decimals; other text is parsed as an integer, and
							// non-numeric text throws.
							if(blockEntity.get(k).getDuration() > 0){
								textView.setDuration(blockEntity.get(k).getDuration()*1000);
								String number = blockEntity.get(k).getText();
								if(!IsNullOrEmpty.isEmpty(number) && !IsNullOrEmpty.isEmpty(number)){
									if(number.contains(".")){
										textView.showNumberWithAnimation(Float.parseFloat(number), "%1$01.2f");
									}else{
										textView.showNumberWithAnimation(Integer.parseInt(number), "%1$01.0f");
									}
								}
							}else{
								textView.setText(blockEntity.get(k).getText());
							}
							textView.setSingleLine();
							textView.setTextSize(blockEntity.get(k).getFont_size());
							textView.setTextColor(Color.parseColor(blockEntity.get(k).getFont_color()));
							if(blockEntity.get(k).isFont_bold()){
								textView.getPaint().setFakeBoldText(true);
							}
							if(blockEntity.get(k).getAction()!=null){
								final int i_textView = k;
								textView.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ActionUtil au = new ActionUtil(activity, blockEntity.get(i_textView).getAction(), textView, null, mMap, null);
										au.ActionClick();
									}
								});
							}
							// Right-aligned text takes the group width less full_width and 20
							// units more; centred text takes the group width less full_width; any
							// other text gets exactly its measured width.
							if(blockEntity.get(k).getAlign().equals("right")){
								paramsTextView.width = paramsblockEntity.width - full_width - DisplayUtil.dip2px(activity, 20);
								textView.setGravity(Gravity.RIGHT);
								textView.setLayoutParams(paramsTextView);
							}else if(blockEntity.get(k).getAlign().equals("center")){
								paramsTextView.width = paramsblockEntity.width - full_width;
								paramsTextView.gravity = Gravity.CENTER;
								textView.setLayoutParams(paramsTextView);
								textView.setGravity(Gravity.CENTER);
							}else{
								paramsTextView.width = (int) DisplayUtil.getTextWidth(activity, blockEntity.get(k).getText(), blockEntity.get(k).getFont_size());
								textView.setLayoutParams(paramsTextView);
							}
							// In a non-modal row the last of several cells is capped so it cannot
							// overflow the group: its width is the smaller of its text measured at
							// a slightly larger size and the group width less the earlier cells'
							// widths. With a 500-pixel group, 300 pixels of earlier cells and 260
							// pixels of text, it gets 200 and is ellipsized at the end.
							if(blockEntity.size() > 1 && (k == blockEntity.size()-1) && !isModal){
								int full_width_unit = 0;
								for(int m = 0; m < blockEntity.size()-1; m++){
									// The earlier cells are measured at the last cell's font size,
									// not at their own.
									int temp_width_full = (int) DisplayUtil.getTextWidth(activity, blockEntity.get(m).getText(), blockEntity.get(k).getFont_size());
									full_width_unit += temp_width_full;
								}
								LinearLayout.LayoutParams params_textView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
								int temp_width_text =(int) DisplayUtil.getTextWidth(activity, blockEntity.get(k).getText(), blockEntity.get(k).getFont_size()+DisplayUtil.px2dip(activity, 5));
								int layout_width_text = paramsblockEntity.width - full_width_unit;
								params_textView.width = Math.min(temp_width_text, layout_width_text);
								// paramsblockEntity.height was never set, so this copies
								// FILL_PARENT.
								params_textView.height = paramsblockEntity.height;
								params_textView.gravity = Gravity.CENTER_VERTICAL;
								textView.setLayoutParams(params_textView);
								textView.setGravity(Gravity.CENTER_VERTICAL);
								linearLayout_cell.setGravity(Gravity.CENTER_VERTICAL);
								linearLayout_cell.setLayoutParams(params_textView);
								textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
							}
							linearLayout_cell.addView(textView);
						}
						linearLayout_blockEntity.addView(linearLayout_cell);
					}
					linearLayout_blocks.addView(linearLayout_blockEntity);
					
					// Gap text goes only between groups, never after the last one, and only when
					// gap text is set.
					if(j < block.size() - 1 && !IsNullOrEmpty.isEmpty(entity.get(i).getGap())){
						TextView tvBlock = new TextView(activity);
						tvBlock.setText(entity.get(i).getGap());
						tvBlock.setTextSize(entity.get(i).getGap_size());
						String gap_bgColor = entity.get(i).getGap_background_color();
						//判断颜色字符串是否为指定格式
						if(!IsNullOrEmpty.isEmpty(gap_bgColor)){
							// The gap background is applied only for "#" strings longer than six
							// characters; its text colour is applied whenever gap_color is
							// non-empty.
							if(gap_bgColor.length() > 6 & gap_bgColor.startsWith("#")){
								tvBlock.setBackgroundColor(Color.parseColor(gap_bgColor));
							}
						}
						LinearLayout.LayoutParams paramsTvBlock = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
						paramsTvBlock.gravity = Gravity.CENTER;
						tvBlock.setLayoutParams(paramsTvBlock);
						if(!IsNullOrEmpty.isEmpty(entity.get(i).getGap_color())){
							tvBlock.setTextColor(Color.parseColor(entity.get(i).getGap_color()));
						}
						tvBlock.setGravity(Gravity.CENTER_VERTICAL);
						linearLayout_blocks.addView(tvBlock);
					}
					
				}
				linearLayout.addView(linearLayout_blocks);
			}else if(entity.get(i).getType().equals("line")){//分割线
				LinearLayout linearLayout_line = new LinearLayout(activity);
				// The blank width is converted once and then taken off both sides of the line.
				int left_right_margins = DisplayUtil.dip2px(activity, entity.get(i).getLeft_right_blank_width());
				LinearLayout.LayoutParams paramsline = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsline.width = width;
				paramsline.height = DisplayUtil.dip2px(activity, entity.get(i).getHeight());
				linearLayout_line.setLayoutParams(paramsline);
				linearLayout_line.setGravity(Gravity.CENTER);
				linearLayout_line.removeAllViews();
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
					linearLayout_line.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
				}
				TextView tvline = new TextView(activity);
				LinearLayout.LayoutParams paramstvline = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// If the blank converts to 30 pixels and width is 1000, the line is 1000 - 60 =
				// 940 pixels wide, centred by the container's gravity.
				paramstvline.width = width - left_right_margins*2;
				paramstvline.height = DisplayUtil.dip2px(activity, 1);
				tvline.setLayoutParams(paramstvline);
				String line_color = entity.get(i).getLine_color();
				// A missing or badly shaped line colour falls back to the fixed gray.
				if(!IsNullOrEmpty.isEmpty(line_color) && line_color.startsWith("#")&& line_color.length()>6){
					tvline.setBackgroundColor(Color.parseColor(line_color));
				}else{
					tvline.setBackgroundColor(Color.parseColor("#dadada"));
				}
				linearLayout_line.addView(tvline);
				linearLayout.addView(linearLayout_line);
			}else if(entity.get(i).getType().equals("col")){// 详情
				List<UnitsEntity> unitsEntities = entity.get(i).getUnits();
				int temp_width_full = 0; //全宽度
				// The sum of the units' declared widths is used by a full-width unit, which gets
				// what the others leave.
				for(int j=0; j < unitsEntities.size(); j++){
					int temp_width = unitsEntities.get(j).getWidth();
					temp_width_full += temp_width;
				}
				LinearLayout linearLayout_detail = new LinearLayout(activity);
				linearLayout_detail.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				linearLayout_detail.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsTitle.width = width;
				paramsTitle.setMargins(20, 0, 40, 0);
				linearLayout_detail.setLayoutParams(paramsTitle);
				linearLayout_detail.removeAllViews();
				linearLayout_detail.setPadding(10, 0, 20, 0);
				for(int j=0; j < unitsEntities.size(); j++){
					LinearLayout linearLayout_unit = new LinearLayout(activity);
					linearLayout_unit.setGravity(Gravity.LEFT);
					linearLayout_unit.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout_unit.removeAllViews();
					if(unitsEntities.size() > 1){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						// A full-width unit gets width less the sum of every unit's width, its own
						// included. With units of 80 and 0 the full-width one gets width -
						// DisplayUtil.dip2px(80); a single unit always gets the whole width.
						if(unitsEntities.get(j).isFull_width()){
							params.width = width - DisplayUtil.dip2px(activity, temp_width_full);
							linearLayout_unit.setLayoutParams(params);
						}else{
							params.width = DisplayUtil.dip2px(activity, unitsEntities.get(j).getWidth());
							linearLayout_unit.setLayoutParams(params);
						}
					}else{
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						params.width = width;
						linearLayout_unit.setLayoutParams(params);
					}
					
					final TextView textView = new TextView(activity);
					textView.setText(unitsEntities.get(j).getText());
					// A font size of zero or less falls back to 16.
					textView.setTextSize(unitsEntities.get(j).getFont_size()>0?unitsEntities.get(j).getFont_size():16);
					
					textView.setTextColor(Color.parseColor(unitsEntities.get(j).getFont_color()));
					if(unitsEntities.get(j).isFont_bold()){
						textView.getPaint().setFakeBoldText(true);
					}
					
					// A link unit loses its own colour to the app's main colour and gains an
					// underline on top of any bold setting.
					if(unitsEntities.get(j).isLink()){
						textView.setTextColor(activity.getResources().getColor(R.color.main_color));
						textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					
					if(unitsEntities.get(j).getAction() != null){
						final int i_click_retrive = j;
						textView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ActionUtil au = new ActionUtil(activity, unitsEntities.get(i_click_retrive).getAction(), textView, null, mMap, null);
								au.ActionClick();
							}
						});
					}
					
					// Each icon is drawn on its own new thread. Its size comes from the entry's
					// font size, not the unit's, with a positive icon_width used as the width
					// instead.
					if(unitsEntities.get(j).isIcon()&&!IsNullOrEmpty.isEmpty(unitsEntities.get(j).getIcon_uri())){
						final int j_icon = j;
						int icon_w = unitsEntities.get(j).getIcon_width();
						if(icon_w>0){
							final int i_icon_w = i;
							new Thread(){
								public void run() {
									super.run();
									DrawableUtil.drawRightImage(activity, textView, unitsEntities.get(j_icon).getIcon_uri(),entity.get(i_icon_w).getFont_size(), icon_w);
								}
							}.start();
						}else{
							final int i_icon = i;
							new Thread(){
								public void run() {
									super.run();
									DrawableUtil.drawRightImage(activity, textView, unitsEntities.get(j_icon).getIcon_uri(),entity.get(i_icon).getFont_size(), entity.get(i_icon).getFont_size());
								}
							}.start();
						}
					}
					// align must be non-null. Right-aligned text fills the unit and keeps 40
					// pixels of right padding; centred text is centred; any other value keeps the
					// default left placement.
					if(unitsEntities.get(j).getAlign().equals("right")){
						if(unitsEntities.size() >2 && (j == unitsEntities.size()-1)){
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							params1.gravity = Gravity.RIGHT;
							textView.setLayoutParams(params1);
							textView.setGravity(Gravity.RIGHT);
							textView.setPadding(0, 0, 40, 0);
						}else{
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							params1.gravity = Gravity.RIGHT;
							textView.setLayoutParams(params1);
							textView.setGravity(Gravity.RIGHT);
							textView.setPadding(0, 0, 40, 0);
						}
					}else if(unitsEntities.get(j).getAlign().equals("center")){
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						params1.gravity = Gravity.CENTER_HORIZONTAL;
						textView.setLayoutParams(params1);
						textView.setGravity(Gravity.CENTER);
					}
					
					linearLayout_unit.addView(textView);
					linearLayout_detail.addView(linearLayout_unit);
				}
				linearLayout.addView(linearLayout_detail);
			}else if(entity.get(i).getType().equals("QrCode")){
				ImageView imgScanCode = new ImageView(activity);
				// QrCodeImage fills imgScanCode from the entry's text, width and height; the view
				// is added without layout params of its own.
				QrCodeImage qrCodeImage = new QrCodeImage(imgScanCode);
				qrCodeImage.initImageView(activity, entity.get(i).getText(), entity.get(i).getWidth(), entity.get(i).getHeight());
				linearLayout.addView(imgScanCode);
			}else if(entity.get(i).getType().equals("wap")){
				// The web view gets the title-bar views, and its height comes from the entry
				// through DisplayUtil.dip2px; the background colour is applied only for a valid
				// "#" string.
				MyWebView webView = new MyWebView(activity, llBack, tvTitle, tvRight, tvLine, iv_right, layoutTitleBar);
				webView.loadView(entity.get(i).getUrl());
				webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dip2px(activity, entity.get(i).getHeight())));
				String background_color = entity.get(i).getBackground_color();
				//判断颜色字符串是否为指定格式
				if(!IsNullOrEmpty.isEmpty(background_color)){
					if(background_color.startsWith("#")& background_color.length()>6){
						webView.setBackgroundColor(Color.parseColor(background_color));
					}
				}
				linearLayout.addView(webView);
			}else if(entity.get(i).getType().equals("text")){// 详情
				LinearLayout linearLayout_detail = new LinearLayout(activity);
				linearLayout_detail.setGravity(Gravity.LEFT);
				linearLayout_detail.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsTitle.width = width;
				if(!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())){
					//判断颜色字符串是否为指定格式
					if(entity.get(i).getBackground_color().startsWith("#") & entity.get(i).getBackground_color().length() > 6){
						paramsTitle.setMargins(0, 0, 0, 0);
						linearLayout_detail.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
					}else{
						paramsTitle.setMargins(20, 0, 40, 0);
					}
				}else{
					paramsTitle.setMargins(20, 0, 40, 0);
				}
				
				linearLayout_detail.setLayoutParams(paramsTitle);
				linearLayout_detail.removeAllViews();
				linearLayout_detail.setPadding(10, 0, 20, 0);
				List<UnitsEntity> unitsEntitiess = entity.get(i).getUnits();
				for(int j=0; j < unitsEntitiess.size(); j++){
					final TextView textView = new TextView(activity);
					// All units take the entry's font size; each unit's colour is applied only
					// when it has the "#" form, and a null font colour throws.
					textView.setTextSize(entity.get(i).getFont_size());
					if(unitsEntitiess.get(j).getFont_color().startsWith("#") & unitsEntitiess.get(j).getFont_color().length() > 6){
						textView.setTextColor(Color.parseColor(unitsEntitiess.get(j).getFont_color()));
					}
					// The tag border is drawn only behind non-empty text, so an empty tag unit
					// shows nothing.
					if(unitsEntitiess.get(j).is_tag()){
						if(unitsEntitiess.get(j).getText().length() > 0){
							textView.setBackgroundResource(R.drawable.bg_border_detailtag);
						}
					}
					if(unitsEntitiess.get(j).isLink()){
						textView.setTextColor(activity.getResources().getColor(R.color.main_color));
						textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					if(unitsEntitiess.get(j).getAction() != null){
						final int j_click = j;
						textView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ActionUtil au = new ActionUtil(activity, unitsEntitiess.get(j_click).getAction(), textView, null, mMap, null);
								au.ActionClick();
							}
						});
					}
					// Right-aligned units fill the rest of the row with a 40-pixel right margin;
					// centred ones are centred; others keep their natural size.
					if(unitsEntitiess.get(j).getAlign().equals("right")){
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						params1.gravity = Gravity.RIGHT;
						params1.setMargins(0, 0, 40, 0);
						textView.setLayoutParams(params1);
						textView.setGravity(Gravity.RIGHT);
					}
					if(unitsEntitiess.get(j).getAlign().equals("center")){
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						params1.gravity = Gravity.CENTER_HORIZONTAL;
						textView.setLayoutParams(params1);
						textView.setGravity(Gravity.CENTER);
					}
					// Empty text leaves the TextView blank, and getText must be non-null.
					if(unitsEntitiess.get(j).getText().length() > 0){
						textView.setText(unitsEntitiess.get(j).getText());
					}
					if(unitsEntitiess.get(j).isIcon()&&!IsNullOrEmpty.isEmpty(unitsEntitiess.get(j).getIcon_uri())){
						final int j_icon_img = j;
						int icon_w_retrive = unitsEntitiess.get(j).getIcon_width();
						// As in "col", icons are drawn on new threads, sized from the entry's font
						// size unless the unit gives a positive icon_width.
						if(icon_w_retrive>0){
							final int i_icon_retrive_1 = i;
							new Thread(){
								public void run() {
									super.run();
									DrawableUtil.drawRightImage(activity, textView, unitsEntitiess.get(j_icon_img).getIcon_uri(),entity.get(i_icon_retrive_1).getFont_size(), icon_w_retrive);
								}
							}.start();
						}else{
							final int i_icon_retrive_2 = i;
							new Thread(){
								public void run() {
									super.run();
									DrawableUtil.drawRightImage(activity, textView, unitsEntitiess.get(j_icon_img).getIcon_uri(),entity.get(i_icon_retrive_2).getFont_size(), entity.get(i_icon_retrive_2).getFont_size());
								}
							}.start();
						}
					}
					
					// A 20-pixel spacer follows every unit, the last one included.
					TextView tvSpace = new TextView(activity);
					tvSpace.setWidth(20);
					linearLayout_detail.addView(textView);
					linearLayout_detail.addView(tvSpace);
				}
				linearLayout.addView(linearLayout_detail);
			}else if (entity.get(i).getType().equals("button")) {// 按钮
				LinearLayout linearLayout_detail = new LinearLayout(activity);
				linearLayout_detail.setGravity(Gravity.LEFT);
				linearLayout_detail.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout_detail.removeAllViews();
				linearLayout_detail.setPadding(10, 0, 10, 0);
				LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsTitle.width = width;
				paramsTitle.setMargins(20, 0, 20, 0);
				linearLayout_detail.setLayoutParams(paramsTitle);
				List<UnitsEntity> unitsEntitiess = entity.get(i).getUnits();
				// With no units nothing is added here, and the placeholder at the end of the loop
				// takes the slot.
				if (unitsEntitiess != null && unitsEntitiess.size() > 0) {
					for (int j = 0; j < unitsEntitiess.size(); j++) {
						linearLayout_detail.setGravity(Gravity.CENTER);
						final Button button = new Button(activity);
						button.setText(unitsEntitiess.get(j).getText());
						button.setTextColor(Color.parseColor(unitsEntitiess.get(j).getFont_color()));
						button.setBackgroundResource(R.drawable.bg_border_maincolor);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER;
						params.setMargins(20, 0, 20, 0);
						button.setLayoutParams(params);
						// Each button gets width divided by one more than the button count, e.g.
						// two buttons at width 1000 get 333 pixels each, leaving room for their
						// margins.
						button.setWidth(width / (unitsEntitiess.size() + 1));
						button.setGravity(Gravity.CENTER);
						linearLayout_detail.addView(button);
						final int j_click = j;
						button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The unit's action goes to ActionUtil on every tap, without a
								// null check.
								ActionUtil au = new ActionUtil(activity, unitsEntitiess.get(j_click).getAction(), button, null, mMap, null);
								au.ActionClick();
							}
						});
					}
					linearLayout.addView(linearLayout_detail);
				}
			}
			// An entry that built no view gets an empty one, so child i stays the view of entry i.
			if (linearLayout.getChildCount() == childCount) {
				linearLayout.addView(new View(activity), new LinearLayout.LayoutParams(0, 0));
			}
		}

		// The same container that was passed in, now with one more child per entry.
		return linearLayout;
	}

	/**
	 * Fills chartLine from the entry's column labels and series; every series must hold at least
	 * as many values as there are labels.
	 */
	private void initLineView(LineView chartLine, int rowMax, int rowAvg, List<String> cols, List<LineDataEntity> rowData) {
		int bottomTextSize = cols.size();
		if(bottomTextSize < 8){
			// Fewer than eight columns share the whole width, e.g. four columns each get a
			// quarter; eight or more get an eighth each. The field is static, so the last chart
			// set up here decides the grid width for every LineView.
			LineView.backgroundGridWidth = DisplayUtil.dip2px(activity, DisplayUtil.px2dip(activity, width)/bottomTextSize);
		}else{
			LineView.backgroundGridWidth = DisplayUtil.dip2px(activity, DisplayUtil.px2dip(activity, width)/8);
		}
		
		int y_max = rowMax;
		// With rowMax 100 and rowAvg 5, (5 + 1) * 100 / 5 = 120 grid lines under integer division;
		// a rowAvg of 0 throws ArithmeticException.
		chartLine.verticalGridNum = (rowAvg+1)*y_max/rowAvg;
		
		ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();   //画几条直线  
		
		ArrayList<String> bottomTextList = new ArrayList<String>();
		// Only as many labels as cols holds are copied, and the same count limits how many values
		// are read from each series.
		for(int j = 0; j < bottomTextSize; j++){
			bottomTextList.add(cols.get(j));
		}
		chartLine.setBottomTextList(bottomTextList);
		ArrayList<ArrayList<Integer>> originaDatalists = new ArrayList<ArrayList<Integer>>();    //存放原始数据  
		for(int i = 0; i < rowData.size(); i++){
			ArrayList<Integer> tempList = new ArrayList<Integer>();  
			ArrayList<Integer> originallist = new ArrayList<Integer>(); 
			for(int j = 0; j < bottomTextSize; j++){
				// Each value is parsed as a double and truncated, so "12.9" becomes 12;
				// non-numeric text throws NumberFormatException.
				int addOneList = (int) Double.parseDouble(rowData.get(i).getValues().get(j));  //初始化曲线上的点
				tempList.add(addOneList);
				originallist.add(addOneList);
			}
			// The two lists hold the same numbers but are separate objects, one passed to
			// setOriginaDatalListsList and one to setDataList.
			originaDatalists.add(originallist);
			dataLists.add(tempList);
		}
		
		//添加数值
		chartLine.setOriginaDatalListsList(originaDatalists);
	
		List<String> types = new ArrayList<String>();
		
		//添加type
		String[] typeTexts = new String[rowData.size()];
		String[] colorArray = new String[rowData.size()];
		// Titles and colours follow the series order, so series i is drawn in colorArray[i] under
		// typeTexts[i].
		for(int i = 0; i < rowData.size(); i++){
			types.add(rowData.get(i).getTitle());
			typeTexts[i] = rowData.get(i).getTitle();
			colorArray[i] = rowData.get(i).getColor();
		}
		chartLine.addType(types);
		chartLine.setTypeTexts(typeTexts);
		chartLine.setColorArray(colorArray);
		// The Y axis gets one more label than rowAvg, so it includes the zero line.
		chartLine.setYNums(rowAvg+1);
		chartLine.setDataList(dataLists);
	}

}
