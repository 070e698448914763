/*
 * Abstract base activity that gives every subclass screen the same setup: a portrait lock, the
 * screen kept on, the image loader, a bottom popup, a UrlManager and a loading dialog. On each
 * resume it copies the main ("A") or secondary ("B") server address and token from the "token"
 * preferences into the active keys, then reloads its fields. It also closes screens on resume when
 * the shared Global back-stack flags ask for it. checkVersion compares server data versions with
 * cached ones and refetches community, config and department data when they differ. The avatar
 * flow runs UploadCropAvatar, then the camera or album, then an optional crop in onActivityResult,
 * then uploadAvatarFile; a scanned QR code is posted by QrCode, and the action returned by the
 * server is run through ActionUtil.
 */
package com.syrono.fangkehui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.BaseConfigEntity;
import com.syrono.fangkehui.entity.BaseConfigListEntity;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.entity.DistrictEntity;
import com.syrono.fangkehui.entity.PopEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.im.EallEMHelper;
import com.syrono.fangkehui.im.ui.EMBaseActivity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.ui.dialog.LoadingDialog;
import com.syrono.fangkehui.update.UpdateManager;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.AuthImageDownloader;
import com.syrono.fangkehui.util.CameraUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.LocationManager;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.NetWorkUtil;
import com.syrono.fangkehui.util.StorageUtils;
import com.syrono.fangkehui.util.ToastUtils;
import com.syrono.fangkehui.util.Utils;
import com.syrono.fangkehui.view.DetailView;
import com.syrono.fangkehui.view.TakePhotoPopWin;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses that call initTitleBar need a content view containing ll_back, tv_title, tv_right and
 * iv_right. QrCode and uploadAvatarFile use the dialog and urlManager created in onCreate, so they
 * must run after it.
 */
public abstract class BaseActivity extends EMBaseActivity {
	private String TAG = "BaseActivity";
	private LocationManager locationManager = LocationManager.getInstance();
	private LinearLayout ll_back;
	private TextView tv_title, tv_right;
	private ImageView ivRight;
	/**
	 * The popup's inner layouts, created once by initPopWindow and emptied and refilled by each
	 * updatePopwindow call.
	 */
	public LinearLayout layout_pop_container, layout_pop_top, layout_pop_data, layout_pop_bottom, layout_pop;
	public PopupWindow popupWindow;
	public int screenWidth;
	public ImageView image_delete;
	/**
	 * While Global.Back_Top is set, every resumed activity whose isTop is false finishes itself.
	 */
	public boolean isTop = false;
	/**
	 * The active server address and token, plus the A and B pairs, all reread from the "token"
	 * preferences file by initSharePrefrence.
	 */
	String token;
	protected String baseUriA;
	protected String baseUriB;
	String baseUri;
	String tokenA;
	String tokenB;
	public UrlManager urlManager;
	SharedPreferences sharedPreferences;
	protected LoadingDialog dialog;
	List<BaseConfigEntity> entity_base;
	DistrictEntity entity_community;
	DepartmentUserEntity entity_department;

	BaseConfigListEntity listEntity;
	/**
	 * Set to false in onCreate when Global.isChangeApp is true; onResume uses it to choose the A
	 * or B pair and writes the flag back.
	 */
	public boolean isMainAPP = true;// 当前是否主app

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取当前是否是副app
		if(Global.isChangeApp){
			isMainAPP = false;
		}

		// Width in pixels; passed to DetailView and sent as the b_w field of avatar uploads.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initImageLoader(this);
		// Clears the popup and action state left by the previous screen; a null
		// Global.actionEntity makes onActivityResult upload picked images without cropping.
		Global.popEntity = null;
		Global.actionEntity = null;
		initPopWindow();
		urlManager = new UrlManager(this);
		dialog = new LoadingDialog(this);
		netWorkUtil = new NetWorkUtil(this);
	}

	/**
	 * Builds a full-screen popup from layout_pop, whose ll_pop panel holds the top, data and
	 * bottom sections filled later by updatePopwindow.
	 */
	private void initPopWindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popview = inflater.inflate(R.layout.layout_pop, null);
		popupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layout_pop_container = (LinearLayout) popview
				.findViewById(R.id.ll_pop_container);
		layout_pop_top = (LinearLayout) popview.findViewById(R.id.ll_pop_top);
		layout_pop_data = (LinearLayout) popview.findViewById(R.id.ll_pop_data);
		layout_pop_bottom = (LinearLayout) popview
				.findViewById(R.id.ll_pop_bottom);
		layout_pop = (LinearLayout) popview.findViewById(R.id.ll_pop);
		image_delete = (ImageView) popview.findViewById(R.id.iv_pop_delete);
		image_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// Focusable, a non-null background and outside-touchable together let the back key and
		// touches outside the window dismiss it.
		popupWindow.setFocusable(true);
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.take_photo_anim);
		popupWindow.setOutsideTouchable(true);
		// Consumes every touch on the content and dismisses only on a release above the panel's
		// top edge. For example, if ll_pop starts at y=600, lifting a finger at y=300 closes the
		// popup, while lifting it at y=700 does nothing.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top_heigth = layout_pop.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top_heigth) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Shows or refreshes the bottom popup from entity, which must not be null. A positive height
	 * is read as dp and converted to pixels for the panel; zero or less keeps the height the panel
	 * already has. Both branches clear and rebuild the three sections the same way. The only
	 * difference is that a hidden popup is first shown at the bottom of parent's window.
	 */
	public void updatePopwindow(View parent, PopEntity entity) {
		if (popupWindow != null) {
			int height = entity.getHeight();
			if (height > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.height = DisplayUtil.dip2px(this, height);
				layout_pop.setLayoutParams(layoutParams);
			}
			// The same new map goes to all three DetailView builders in this call, and a fresh one
			// is made on each update.
			Map map = new HashMap();
			if (popupWindow.isShowing()) {
				layout_pop_top.removeAllViews();
				layout_pop_data.removeAllViews();
				layout_pop_bottom.removeAllViews();
				if (entity.getTopDetail() != null)
					new DetailView(this, entity.getTopDetail(), screenWidth,
							map).initDetailView(layout_pop_top);
				if (entity.getData() != null)
					new DetailView(this, entity.getData(), screenWidth, map)
							.initDetailView(layout_pop_data);
				if (entity.getBottomDetail() != null)
					new DetailView(this, entity.getBottomDetail(), screenWidth,
							map).initDetailView(layout_pop_bottom);
			} else {
				popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				layout_pop_top.removeAllViews();
				layout_pop_data.removeAllViews();
				layout_pop_bottom.removeAllViews();
				if (entity.getTopDetail() != null)
					new DetailView(this, entity.getTopDetail(), screenWidth,
							map).initDetailView(layout_pop_top);
				if (entity.getData() != null)
					new DetailView(this, entity.getData(), screenWidth, map)
							.initDetailView(layout_pop_data);
				if (entity.getBottomDetail() != null)
					new DetailView(this, entity.getBottomDetail(), screenWidth,
							map).initDetailView(layout_pop_bottom);
			}
		}
	}

	/**
	 * Loads all six values with "" as the default, so none of the fields is null afterwards.
	 * onResume calls this after rewriting the active keys.
	 */
	public void initSharePrefrence() {
		sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
		baseUri = sharedPreferences.getString("baseuri", "");
		baseUriA = sharedPreferences.getString("baseuriA", "");
		baseUriB = sharedPreferences.getString("baseuriB", "");
		token = sharedPreferences.getString("token", "");
		tokenA = sharedPreferences.getString("tokenA", "");
		tokenB = sharedPreferences.getString("tokenB", "");
	}
	/**
	 * Removes every entry in the "token" file, including the A and B pairs. The in-memory fields
	 * keep their old values until initSharePrefrence runs again.
	 */
	public void clearToken(){
		sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
		sharedPreferences.edit().clear().commit();
	}

	/**
	 * Hides both right-side title widgets and makes the back area finish the activity.
	 */
	public void initTitleBar(String title) {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		tv_right.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tv_title.setText(title);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Delegates to the shared LocationManager singleton, so starting or stopping it here affects
	 * every screen that reads the coordinates.
	 */
	public void startLocation() {
		locationManager.startLocation();
	}

	public void stopLocation() {
		locationManager.stopLocation();
	}

	public String getLatitude() {
		return locationManager.getLatitude();
	}

	public String getLongitude() {

		return locationManager.getLongitude();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the current active address and token first, because the A pair falls back to them
		// when no A entries exist.
		sharedPreferences=getSharedPreferences("token", MODE_PRIVATE);
		baseUri = sharedPreferences.getString("baseuri", "");
		token = sharedPreferences.getString("token", "");
		//判断主副app
		
		
		String uri_a,uri_b,token_a,token_b;
		// If only "baseuri"=X and "token"=T are stored, the A pair resolves to X and T, and the
		// main app writes them back unchanged. The B pair defaults to empty strings.
		uri_a = sharedPreferences.getString("baseuriA", baseUri);
		uri_b = sharedPreferences.getString("baseuriB","");
		token_a = sharedPreferences.getString("tokenA", token) ;
		token_b = sharedPreferences.getString("tokenB","");
		
		
		// The main app always makes the A pair active. The secondary app always writes the B
		// address, even if it is empty, but replaces the token only when tokenB is non-empty;
		// otherwise the previous token stays active.
		if (isMainAPP) {
			Global.isChangeApp=false;
			sharedPreferences.edit().putString("baseuri", uri_a).commit();
			sharedPreferences.edit().putString("token", token_a).commit();
		}else{
			Global.isChangeApp=true;
			sharedPreferences.edit().putString("baseuri", uri_b).commit();
			if(!IsNullOrEmpty.isEmpty(token_b)){
				sharedPreferences.edit().putString("token", token_b).commit();

			}
		}
		// Reload the fields only after the writes, so baseUri and token reflect the pair just
		// chosen.
		initSharePrefrence();	
		
		
		
		// Back_Top closes every non-top screen as each one resumes. Otherwise Back_Index is
		// decremented on every resume and the screen closes while it stays positive: starting at
		// 3, two screens close (at 2 and 1) and the third stays (at 0).
		if (Global.Back_Top && !isTop) {
			finish();
		} else {
			Global.Back_Index--;
			if (Global.Back_Index > 0)
				finish();
		}
		// Umeng session tracking needs onResume and onPause to be called in pairs, which is why
		// onPause mirrors this call.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * These getters return fields that no code in this class assigns.
	 */
	public DistrictEntity getBaseCommunity() {
		return entity_community;
	}

	public DepartmentUserEntity getBaseDepartment() {
		return entity_department;
	}

	public BaseConfigListEntity getBaseConfig() {
		return listEntity;
	}

	/**
	 * Expects a JSON result with a "version" object holding community, config and department
	 * strings. Each is compared with the value saved in the preferences file named by
	 * Utils.dealBaseUri(baseUriA); a missing or different local value starts a refetch. For
	 * example, local config "3" and remote "4" call getConfigData("4"), which saves "4" only on
	 * success, so a failed fetch is retried on the next check. baseUri must already be loaded, or
	 * equals would throw.
	 */
	public void checkVersion(String result) {
		if (isMainAPP) {
			// 切换app前的主app
			if (baseUri.equals(baseUriB)) {
				return;
			}
		}

		try {
			JSONObject object = new JSONObject(result);
			JSONObject version_object = object.optJSONObject("version");
			if (version_object != null && version_object.length() > 0) {
				String community_ver = version_object.optString("community");
				String config_ver = version_object.optString("config");
				String department_ver = version_object
						.optString("department");

				SharedPreferences preferences = getSharedPreferences(
						Utils.dealBaseUri(baseUriA), MODE_PRIVATE);
				String community_ver_local = preferences.getString(
						"community", null);
				String config_ver_local = preferences.getString("config", null);
				String department_ver_local = preferences.getString(
						"department", null);

				if (IsNullOrEmpty.isEmpty(community_ver_local)
						|| !community_ver_local.equals(community_ver)) {
					getCommunity(community_ver);
				}
				if (IsNullOrEmpty.isEmpty(config_ver_local)
						|| !config_ver_local.equals(config_ver)) {
					getConfigData(config_ver);
				}
				if (IsNullOrEmpty.isEmpty(department_ver_local)
						|| !department_ver_local.equals(department_ver)) {
					getDepartment(department_ver);
				}
			}
		} catch (JSONException e) {
			// Unparseable JSON shows the raw response text in the exception dialog.
			NetTool.showExceptionDialog(this, result);
		}
	}

	/**
	 * Success and progress are ignored. An error shows a toast through runOnUiThread because Toast
	 * must be created on the UI thread.
	 */
	public void loginoutIm() {
		EallEMHelper.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(BaseActivity.this,
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing a showing popup before the window goes away avoids Android's leaked-window
		// error.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * GETs the area data. After CodeException.DealCode accepts the response, it stores the raw
	 * "data" string as "district" and the version as "community" in the same file checkVersion
	 * reads. A failed request leaves the old version there.
	 */
	private void getCommunity(final String community) {
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback callback = new SuccessfulCallback() {
			@Override
			public void success(InputStream result, long count) {
			}

			@Override
			public void success(String result) {
				if (result == null)
					return;
				// Both keys go into one editor and one commit, so the data and its version are
				// saved together.
				if (CodeException.DealCode(BaseActivity.this, result)) {
					try {
						JSONObject object = new JSONObject(result);
						String config = object.optString("data");
						SharedPreferences.Editor editor = getSharedPreferences(
								Utils.dealBaseUri(baseUriA), MODE_PRIVATE)
								.edit();
						editor.putString("district", config);
						editor.putString("community", community);
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String message) {
				// Network failures dismiss the shared loading dialog and show the message.
				dialog.dismiss();
				NetTool.showExceptionDialog(BaseActivity.this, message);
			}
		};
		try {
			factory.start(NetworkFactory.GET, urlManager.getArea(), null,
					callback, failCallback);
			Log.i(TAG, urlManager.getArea());
		} catch (EallcnNetworkDisableException e) {
			NetTool.showExceptionDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as getCommunity, but for the department URL. It saves "data" as "userinfo" and the
	 * version as "department".
	 */
	private void getDepartment(final String department) {
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback callback = new SuccessfulCallback() {
			@Override
			public void success(InputStream result, long count) {
			}

			@Override
			public void success(String result) {
				if (result == null)
					return;
				if (CodeException.DealCode(BaseActivity.this, result)) {
					try {
						JSONObject object = new JSONObject(result);
						String userinfo = object.optString("data");
						SharedPreferences.Editor editor = getSharedPreferences(
								Utils.dealBaseUri(baseUriA), MODE_PRIVATE)
								.edit();
						editor.putString("userinfo", userinfo);
						editor.putString("department", department);
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String message) {
				dialog.dismiss();
				NetTool.showExceptionDialog(BaseActivity.this, message);
			}
		};
		try {
			factory.start(NetworkFactory.GET, urlManager.getDarment(), null,
					callback, failCallback);
			Log.i(TAG, urlManager.getDarment());
		} catch (EallcnNetworkDisableException e) {
			NetTool.showExceptionDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Same flow for the base config, saving "baseconfig" and "config". Unlike the other two
	 * fetches, it also dismisses the loading dialog on every non-null success.
	 */
	private void getConfigData(final String config) {
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback callback = new SuccessfulCallback() {
			@Override
			public void success(InputStream result, long count) {
			}

			@Override
			public void success(String result) {
				if (result == null)
					return;
				dialog.dismiss();
				if (CodeException.DealCode(BaseActivity.this, result)) {
					try {
						JSONObject object = new JSONObject(result);
						String userinfo = object.optString("data");
						SharedPreferences.Editor editor = getSharedPreferences(
								Utils.dealBaseUri(baseUriA), MODE_PRIVATE)
								.edit();
						editor.putString("baseconfig", userinfo);
						editor.putString("config", config);
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String message) {
				dialog.dismiss();
				NetTool.showExceptionDialog(BaseActivity.this, message);
			}
		};
		try {
			factory.start(NetworkFactory.GET, urlManager.getBaseConfig(), null,
					callback, failCallback);
			Log.i(TAG, urlManager.getBaseConfig());
		} catch (EallcnNetworkDisableException e) {
			NetTool.showExceptionDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Configures the global ImageLoader. Images fade in over 1000 ms, are decoded as RGB_565 (2
	 * bytes per pixel instead of 4 for ARGB_8888), are downsampled by an integer factor and are
	 * cached on disk but not in memory per display. Two download threads work in LIFO order, so
	 * the most recently requested images load first. Disk files are named by MD5 and fetched
	 * through AuthImageDownloader.
	 */
	public void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(1000))
				.cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheOnDisc(true).build();// 构建完成

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(1024*1024)
				.memoryCacheSizePercentage(13)
				.memoryCacheExtraOptions(480, 800)// max width, max height
				.threadPoolSize(2)
				.discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(context,"Eallcn/JingJiRen")))
				.imageDownloader(new AuthImageDownloader(this))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Shows the loading dialog and POSTs the scanned code, adding Global's longitude and latitude
	 * only when isLocation is true. On a success response with code 0 and a non-empty data.action,
	 * it parses the action and runs it. A failure only dismisses the dialog.
	 */
	public void QrCode(String uri, final String code, final boolean isLocation) {
		dialog.show();
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(InputStream result, long count) {
			}

			@Override
			public void success(String result) {
				dialog.dismiss();
				if (result == null)
					return;
				if (CodeException.DealCode(BaseActivity.this, result)) {
					try {
						JSONObject object = new JSONObject(result);
						// This local holds the response status and hides the scanned-code
						// parameter inside this method.
						int code = object.optInt("code");
						if (code == 0) {
							JSONObject data_object = object
									.optJSONObject("data");
							if (data_object != null && data_object.length() > 0) {
								JSONObject action = data_object
										.optJSONObject("action");
								if (action != null && action.length() > 0) {
									ActionEntity actionEntity = JsonPaser
											.parseAction(action);
									new ActionUtil(BaseActivity.this,
											actionEntity, null, null, null,
											null).ActionClick();
								}
							}
						}
					} catch (JSONException e) {
						// A response that is not valid JSON is shown raw in the exception dialog.
						NetTool.showExceptionDialog(BaseActivity.this, result);
						e.printStackTrace();
					}
				}
			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String message) {
				dialog.dismiss();
			}
		};

		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		if (isLocation) {
			map.put("longitude", Global.Longitude);
			map.put("latitude", Global.Latitude);
		}
		factory.start(NetworkFactory.POST, uri, map, successfulCallback,
				failCallback);
	}

	/**
	 * Kept as a field so the click listener created with it can dismiss the same instance.
	 */
	private TakePhotoPopWin takePhotoPopWin;

	/**
	 * Does nothing for a null entity. Otherwise it builds the upload URL by appending entity's uri
	 * to the active baseUri, then opens a centered chooser whose album option depends on
	 * isForbid_album. The window is dimmed to 0.9 alpha while the chooser is open, and the dismiss
	 * listener restores full opacity; both buttons dismiss the chooser after starting their flow,
	 * so the restore also runs then.
	 */
	public void UploadCropAvatar(View view, ActionEntity entity) {
		if (entity != null) {
			uploadAvatarUrl = baseUri + entity.getUri();
			takePhotoPopWin = new TakePhotoPopWin(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.btn_take_photo:
									takeAvatarPhoto();
									takePhotoPopWin.dismiss();
									break;
								case R.id.btn_pick_photo:
									pickAvatarPhoto();
									takePhotoPopWin.dismiss();
									break;
								default:
									break;
							}

						}
					}, entity.isForbid_album());
			takePhotoPopWin.showAtLocation(view,
					Gravity.CENTER, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.9f;
			getWindow().setAttributes(lp);
			takePhotoPopWin
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow()
									.getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
		}
	}

	/**
	 * The captured image path is read back from CameraUtil.getImagePath in onActivityResult.
	 */
	public void takeAvatarPhoto() {
		CameraUtil.takePhoto(this);
	}

	/**
	 * Request code 1 retries the photo once the first result is granted; any other outcome shows a
	 * toast saying the camera and storage permissions are required.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					CameraUtil.takePhoto(this);
				} else {
					ToastUtils.showToast("必须拥有拍照和存储权限才能正常使用该功能!");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The album is started with SELECT_IMAGE_RESULT_CODE and passed ALBUM as an extra; an album
	 * result comes back with ALBUM as its result code. CropImageActivity is started with CROPIMAGE
	 * and must answer with CROPRESULT.
	 */
	private final int SELECT_IMAGE_RESULT_CODE = 200;
	private final int ALBUM = 302;
	private final int CROPIMAGE = 220;
	private final int CROPRESULT = 221;
	private NetWorkUtil netWorkUtil;
	/**
	 * Refreshed from CameraUtil on every activity result and used when the album result carries no
	 * Uri.
	 */
	private String mImagePath;
	/**
	 * Set by UploadCropAvatar; every upload path is skipped while it is empty.
	 */
	private String uploadAvatarUrl;

	private void pickAvatarPhoto() {
		Intent intent = new Intent(this, AlbumActivity.class);
		// The count is passed as the string "1", not an int.
		intent.putExtra("num", "1");
		intent.putExtra("album", ALBUM);
		startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}

	/**
	 * Posts the file as the multipart part "image_file" with token, version, platform, device id
	 * and screen width fields. The dialog is dismissed only if showing, because any of the three
	 * callbacks may run.
	 */
	private void uploadAvatarFile(String uri, File file) {
		dialog.show();
		Map<String, String> fileds = new HashMap<>();
		fileds.put("token", token);
		fileds.put("b_v", urlManager.getVersion());
		fileds.put("b_p", "android");
		fileds.put("udid", urlManager.getUdId());
		fileds.put("b_w", screenWidth + "");
		OkhttpFactory.getInstance().post_file(this, uri, fileds, file,
			new SuccessfulCallback() {
				@Override
				public void success(String result_msg) {
					if (dialog.isShowing())
						dialog.dismiss();
					if(IsNullOrEmpty.isEmpty(result_msg))
						return;
					Log.i("返回值：-------------", result_msg);
					if (CodeException.DealCode(BaseActivity.this, result_msg)) {
						try {
							JSONObject object = new JSONObject(result_msg);
							int code = object.optInt("code");
							if (code == 0) {
								String data = object.optString("data");
								// The raw "data" string is checked first so that empty, "[]" or
								// "{}" payloads skip showing the toast and running the action.
								if (!IsNullOrEmpty.isEmpty(data) && !data.equals("[]")&&!data.equals("{}")) {
									JSONObject data_object = object
											.optJSONObject("data");
									String desc = data_object.optString("desc");
									if (!IsNullOrEmpty.isEmpty(desc)) {
										Toast.makeText(BaseActivity.this, desc,
												Toast.LENGTH_SHORT).show();
									}
									ActionEntity actionEntity = new ActionEntity();
									JSONObject action = data_object
											.optJSONObject("action");
									// The ActionEntity created above is replaced by the parsed
									// action.
									actionEntity = JsonPaser
											.parseAction(action);
									new ActionUtil(BaseActivity.this,
											actionEntity, null, null, null,
											null).ActionClick();
								}
							}
						} catch (JSONException e) {
							NetTool.showExceptionDialog(BaseActivity.this,
									result_msg);
							e.printStackTrace();
						}
					}
				}

				@Override
				public void success(InputStream result, long totalSize) {
					if (dialog.isShowing())
						dialog.dismiss();
				}
			}, new FailCallback() {
				@Override
				public void fail(String message) {
					if (dialog.isShowing())
						dialog.dismiss();
					NetTool.showExceptionDialog(BaseActivity.this, message);
				}
			}, "image_file");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Read before any branch so the camera path is current for the fallback below.
		mImagePath = CameraUtil.getImagePath();
		// A successful album pick uses the path from the returned Uri, or the camera path when
		// there is no data or Uri.
		if (requestCode == SELECT_IMAGE_RESULT_CODE
				&& resultCode == RESULT_OK) {
			String path;
			if (data != null && data.getData() != null) {
				path = ImageUtils.getFilePathByFileUri(this, data.getData());
			}else{
				path = mImagePath;				
			}
			// With no pending action, or one marked no_cut, the image is uploaded directly if the
			// file exists. Otherwise it goes to CropImageActivity first, and the crop result
			// returns below.
			if(Global.actionEntity == null || Global.actionEntity.isNo_cut()){
				if(!IsNullOrEmpty.isEmpty(path)){	
					File file = new File(path);
					if (file != null && !file.exists())
						return;
					if(!IsNullOrEmpty.isEmpty(uploadAvatarUrl))
						uploadAvatarFile(uploadAvatarUrl, file);
				}
			}else{
				if(!IsNullOrEmpty.isEmpty(path)){
					Intent intent= new Intent(BaseActivity.this,CropImageActivity.class);
					intent.putExtra("imagepath", path);
					startActivityForResult(intent, CROPIMAGE);
				}
			}
		}else if(requestCode == 9999){
			UpdateManager.installApk();
		}

		// This block runs independently of the one above and needs a non-null Intent.
		if (data != null) {
			if (requestCode == SELECT_IMAGE_RESULT_CODE
					&& resultCode == ALBUM) {
				// Only the first selected image is used; an empty or missing list is ignored.
				List<String> ll = data.getStringArrayListExtra("selectedimages");
				if(ll!=null && ll.size()>0){
					String pp = ll.get(0);
					if(!IsNullOrEmpty.isEmpty(pp)){
						if(Global.actionEntity == null || Global.actionEntity.isNo_cut()){
							if(!IsNullOrEmpty.isEmpty(pp)){	
								File file = new File(pp);
								if (file != null && !file.exists())
									return;
								if(!IsNullOrEmpty.isEmpty(uploadAvatarUrl))
									uploadAvatarFile(uploadAvatarUrl, file);
							}
						}else{
							Intent intent= new Intent(BaseActivity.this,CropImageActivity.class);
							intent.putExtra("imagepath", pp);
							startActivityForResult(intent, CROPIMAGE);
						}	
					}
				}
			} else if (requestCode == CROPIMAGE
					&& resultCode == CROPRESULT) {
				String path = data.getStringExtra("croppath");
				if(!IsNullOrEmpty.isEmpty(path)){
					File file = new File(path);
					if (file != null && !file.exists())
						file.mkdirs();
					if(!IsNullOrEmpty.isEmpty(uploadAvatarUrl))
						uploadAvatarFile(uploadAvatarUrl, file);
				}
			} else if(requestCode == Global.QRCODE && resultCode == Global.QRCODE_RESULT){
				String result = data.getStringExtra("qrcode_result");
				boolean isLocation = data.getBooleanExtra("isLocation", false);
				if(!IsNullOrEmpty.isEmpty(result)){
					try {
						QrCode(urlManager.Qrcode(), result, isLocation);
					} catch (EallcnNetworkDisableException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(this, "没有扫描出结果", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
