/*
 * Shows a web page in a WebView under a title bar, adds the stored user id to its URL and lets
 * page scripts open native screens. The URL comes from the EXTRA_URL extra. HtmlWebViewClient
 * keeps same-host navigation inside the view and posts each finished URL to the handler.
 * handleMessage then parses camera_id and action from that URL to decide which title button to
 * show. Both the share and more buttons open the share dialog for the parsed camera id, and
 * scripts reach JsInterface under the name JSInterface.
 */
package com.garnonia.chongwu.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.live.LivePushActivity;
import com.garnonia.chongwu.main.record.RecordActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
	/**
	 * Intent extra key for the page URL; openHtmlPage also uses it to open nested pages.
	 */
	public static final String EXTRA_URL = "URL";

	static final String TAG = HtmlActivity.class.getSimpleName();
	private WebView webView;
	private String url = "";
	/**
	 * Set by updateShareButtons from the latest finished URL and read by onClick; an empty value
	 * means there is nothing to share.
	 */
	private String cameraId = "";
	private String action = "";
	/**
	 * Created in onCreate, so it binds to the main thread's looper and runs handleMessage there.
	 */
	Handler handler = null;
	/**
	 * Both clients are built when fields are initialised and keep a reference back to this
	 * activity.
	 */
	private WebViewClient webViewClient = new HtmlWebViewClient(this);
	private WebChromeClient webChromeClient = new HtmlChromeClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setStatusBarColor(R.color.color_00);
		initBaseViews();
		handler = new Handler(this);

		url = getIntent().getStringExtra(EXTRA_URL);

		webView = (WebView) findViewById(R.id.webview);

		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);

		// Scripts must be enabled for the page to call JsInterface.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAppCacheEnabled(true);

		// Exposes JsInterface's annotated methods to page scripts under the global name
		// JSInterface.
		webView.addJavascriptInterface(new JsInterface(), "JSInterface");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		url = getIntent().getStringExtra(EXTRA_URL);

		// Appends the stored user id: a URL with no '?' gains ?user_id=<id>, and one that already
		// has a query gains &user_id=<id>.
		if (!url.contains("?")) {
			url += "?user_id=" + SharedPrefsManager.getInstance().getString("user_id");
		} else {
			url += "&user_id=" + SharedPrefsManager.getInstance().getString("user_id");
		}
		webView.loadUrl(url);
		
		findView(R.id.btnTitleBack).setOnClickListener(this);
		findView(R.id.tvTitleRightMore).setOnClickListener(this);
		findView(R.id.tvTitleRightShare).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh is inherited. When it is set, the page reloads once and the flag is cleared,
		// so later resumes do not reload.
		if (needRefresh) {
			needRefresh = false;
			webView.reload();
		}
	}

	/**
	 * Resets cameraId and action for every URL, so a page without them hides both buttons.
	 */
	private void updateShareButtons(String url) {
		cameraId = "";
		action = "";

		if (!TextUtils.isEmpty(url)) {
			// This is a plain substring search: the query is parsed only when camera_id appears
			// anywhere in the URL.
			Pattern pat = Pattern.compile("camera_id");
			Matcher matcher = pat.matcher(url);
			boolean b = matcher.find();
			if (b) {
				// Takes the text after the last '?'. With no '?', lastIndexOf returns -1 and the
				// whole URL is parsed.
				String param = url.substring(url.lastIndexOf("?")+1);
				if (!TextUtils.isEmpty(param)) {
					String[] params = param.split("\\&", 0);
					for (int i = 0; i < params.length; i++) {
						// Parsing stops once both values are found, so later duplicates are
						// ignored; before that point a repeated key overwrites the earlier value.
						if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(action)) {
							break;
						}
						String[] value = params[i].split("\\=", 0);
						// Pairs with no '=' or an empty value are skipped. For example,
						// "camera_id=7&action=1" yields cameraId "7" and action "1".
						if (value.length > 1) {
							if (value[0].equals("camera_id")) {
								cameraId = value[1];
							} else if (value[0].equals("action")) {
								action = value[1];
							}
						}
					}
				}
			}
		}
		
		if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(action)) {
			// Action "1" shows the share button; any other non-empty action shows the more button
			// instead.
			if (action.equals("1")) {
				findView(R.id.tvTitleRightMore).setVisibility(View.GONE);
				findView(R.id.tvTitleRightShare).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tvTitleRightMore).setVisibility(View.VISIBLE);
				findView(R.id.tvTitleRightShare).setVisibility(View.GONE);
			}
		} else {
			findView(R.id.tvTitleRightMore).setVisibility(View.GONE);
			findView(R.id.tvTitleRightShare).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	/**
	 * Page scripts call these methods, and each one starts a native screen from this activity.
	 */
	public class JsInterface {
		@JavascriptInterface
		public void startLivePush() {
			Intent intent = new Intent(HtmlActivity.this, LivePushActivity.class);
			intent.putExtra("ActivityVideo", 1);
			startActivity(intent);
		}

		@JavascriptInterface
		public void startRecord() {
			startActivity(new Intent(HtmlActivity.this, RecordActivity.class));
		}

		@JavascriptInterface
		public void openCameraDetail(String cameraId, String status) {
			if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(status)) {
				Intent intent = null;
				// Only "2" and "3" have dedicated screens; any other non-empty status falls
				// through to image detail, and every target receives the id under CAMERAID.
				if ("2".equals(status)) {
					// 直播播放页面
					intent = new Intent(HtmlActivity.this, LivePlayActivity.class);
				} else if ("3".equals(status)) {
					// 录像播放页面
					intent = new Intent(HtmlActivity.this, VideoDetailActivity.class);
				} else {
					// 图片详情页面
					intent = new Intent(HtmlActivity.this, ImageDetailActivity.class);
				}
				intent.putExtra("CAMERAID", cameraId);
				startActivity(intent);
			} else {
				ToastUtils.showToast("camera_id or status is null");
			}
		}

		@JavascriptInterface
		public void openHtmlPage(String url) {
			if (TextUtils.isEmpty(url)) {
				ToastUtils.showToast("target_url is null");
			} else {
				// Opens the URL in a new HtmlActivity, whose onCreate appends the user id to it.
				Intent intent = new Intent(HtmlActivity.this, HtmlActivity.class);
				intent.putExtra(EXTRA_URL, url);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		// Share and more make the same call, so they differ only in which one updateShareButtons
		// makes visible; neither does anything without a cameraId.
		case R.id.tvTitleRightShare:
			if (!TextUtils.isEmpty(cameraId)) {
				ShareManager.getInstance().showShareDialogWithCopy(this, cameraId, (int) screenWidth, true);
			}
			break;
		case R.id.tvTitleRightMore:
			if (!TextUtils.isEmpty(cameraId)) {
				ShareManager.getInstance().showShareDialogWithCopy(this, cameraId, (int) screenWidth, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is the finished page URL posted by HtmlWebViewClient. Returning false lets the
		// Handler's own handleMessage run as well.
		updateShareButtons(msg.obj.toString());
		return false;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

}
