/*
 * Shows the page from the "uri" intent extra in a WebView, with a title bar that page scripts can
 * change through WapJavascriptInterface. onCreate binds the views and calls loadView. loadView
 * configures the WebView and registers the bridge under WapKey.wapKey. It also installs a chrome
 * client that drives the progress bar and a view client that keeps http(s) links inside the view,
 * hands tel, sms, mailto and geopoint links to other apps, and serves highcharts and jQuery files
 * from the app's assets. The title-bar back button and the hardware back key share one rule built
 * on uri and oldUrl. The lifecycle methods pause, resume and destroy the WebView.
 */
package com.syrono.fangkehui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.webview.WapJavascriptInterface;
import com.syrono.fangkehui.webview.WapKey;

import java.io.IOException;
import java.io.InputStream;

public class WapActivity extends BaseActivity {

	@InjectView(R.id.iv_right) ImageView ivRight;
	@InjectView(R.id.ll_right) LinearLayout llRight;
	@InjectView(R.id.tv_line) TextView tvLine;
	@InjectView(R.id.ll_back) LinearLayout llBack;
	@InjectView(R.id.tv_title) TextView tvTitle;
	@InjectView(R.id.progressBar) ProgressBar progressBar;
	@InjectView(R.id.tv_right) TextView tvRight;
	@InjectView(R.id.rl_topcontainer) RelativeLayout rlTopcontainer;
	@InjectView(R.id.webView) WebView webView;
	private String TAG = "WapActivity";
	String uri;
	@InjectView(R.id.tv_close)
	TextView tv_close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap);
		ButterKnife.inject(this);
		initSharePrefrence();
		String titleName = getIntent().getStringExtra("title");
		initTitleBar(titleName);
		uri = getIntent().getStringExtra("uri");
		// Loading happens only when injection supplied a WebView.
		if (webView != null) {
			loadView(uri);
			Log.i(TAG, "" + getIntent().getStringExtra("uri"));
		}
		llBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes when there is no history, when the current page is the starting uri, or
				// when it is oldUrl, the first link followed; otherwise it steps back. Example:
				// start at A, follow B (so oldUrl is B), then C. Back from C goes to B, and back
				// from B closes the activity.
				if (!webView.canGoBack() || uri.equals(webView.getUrl())) {
					finish();
				} else {
					if (oldUrl.equals(webView.getUrl())) {
						finish();
					} else {
						webView.goBack();
					}
				}
			}
		});

		// The close button always ends the activity, skipping the page history.
		tv_close.setVisibility(View.VISIBLE);
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	private void loadView(String url) {
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		// The bridge holds the title-bar views, so page scripts can change them. It must exist
		// before the first page starts, because MyWebViewClient.onPageStarted calls it.
		bridge = new WapJavascriptInterface(this, llBack,
				tvTitle, tvRight, tvLine, ivRight, rlTopcontainer);
		webView.addJavascriptInterface(bridge, WapKey.wapKey);
		// 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.loadUrl(url);
		webView.setWebChromeClient(new webViewClient());
		webView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * isFirst makes oldUrl capture only the first http(s) URL seen by shouldOverrideUrlLoading;
	 * until then oldUrl stays empty.
	 */
	boolean isFirst = true;
	String oldUrl = "";
	private WapJavascriptInterface bridge;

	/**
	 * A WebChromeClient despite its name; alerts get the default behaviour and only the progress
	 * callback is customised.
	 */
	private class webViewClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Hidden once loading reaches 100, and shown with the current value for anything
			// below.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
			} else {
				progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				progressBar.setProgress(newProgress);// 设置进度值
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Passes the bridge both the page now starting and the starting uri on every page
			// start, redirects included.
			bridge.pageStarted(url, uri);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Returns true on every path, so the WebView never navigates on its own here. http and
		 * https are reloaded in this view, the listed schemes go to an ACTION_VIEW intent, and any
		 * other scheme is dropped.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				if (isFirst) {
					oldUrl = url;
					isFirst = false;
				}
				view.loadUrl(url);
				return true;
			} else if (url.startsWith("tel") || url.startsWith("sms")
					|| url.startsWith("mailto") || url.startsWith("geopoint")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}

			return true;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				WebResourceRequest request) {
			String url = request.getUrl().toString();
			WebResourceResponse wr = null;
			if (url.contains("highcharts")) {
				int begin = url.indexOf("highcharts");
				int end = url.length();
				// The URL must literally end in js or css, so a query string such as ?v=2 sends
				// the request to the network.
				if (url.endsWith("js")) {
					String path = url.substring(begin, end);
					try {
						InputStream input = getResources().getAssets().open(
								path);
						wr = new WebResourceResponse("text/js", "UTF-8",
								input);
					} catch (IOException e) {
						e.printStackTrace();
						wr = null;
					}

				} else if (url.endsWith("css")) {
					try {
						String path = url.substring(begin, end);
						InputStream input = getResources().getAssets()
								.open(path);
						wr = new WebResourceResponse("text/css", "UTF-8", input);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (url.contains("jquery-1.8.3.min.js")) {
				try {
					String path = "jquery/jquery-1.8.3.min.js";

					InputStream input = getResources().getAssets().open(path);
					wr = new WebResourceResponse("text/js", "UTF-8", input);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return wr;
		}

		/**
		 * Older overload carrying the same rules, so a change to one of the two methods has to be
		 * made in both. The SDK check matches WebResourceResponse being available from API 11.
		 */
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse wr = null;
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				if (url.contains("highcharts")) {
					int begin = url.indexOf("highcharts");
					int end = url.length();
					if (url.endsWith("js")) {
						String path = url.substring(begin, end);
						try {
							InputStream input = getResources().getAssets()
									.open(path);
							wr = new WebResourceResponse("text/js", "UTF-8",
									input);
						} catch (IOException e) {
							e.printStackTrace();
							wr = null;
						}
					} else if (url.endsWith("css")) {
						try {
							String path = url.substring(begin, end);
							InputStream input = getResources().getAssets()
									.open(path);
							wr = new WebResourceResponse("text/css", "UTF-8",
									input);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else if (url.contains("jquery-1.8.3.min.js")) {
					try {
						String path = "jquery/jquery-1.8.3.min.js";
						InputStream input = getResources().getAssets().open(
								path);
						wr = new WebResourceResponse("text/js", "UTF-8", input);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return wr;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers halts JavaScript timers for every WebView in the process, so onResume has to
		// call resumeTimers again.
		if (webView != null) {
			webView.onPause();
			webView.pauseTimers();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same back rule as llBack. Returning false after finishing or stepping back leaves
			// the key event unconsumed.
			if (!webView.canGoBack() || uri.equals(webView.getUrl())) {
				finish();
			} else {
				if (oldUrl.equals(webView.getUrl())) {
					finish();
				} else {
					webView.goBack();
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
