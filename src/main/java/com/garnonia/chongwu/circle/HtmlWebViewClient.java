/*
 * Decides how HtmlActivity's WebView navigates and reports finished pages back to it. A link goes
 * to an external app through ACTION_VIEW when its host differs from the current page's host or
 * when either host is unknown. Same-host links are loaded in the view with the user id appended.
 * When a page finishes, its URL is sent as a message to the activity's handler, so the title
 * buttons are updated on the main thread.
 */
package com.garnonia.chongwu.circle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

class HtmlWebViewClient extends WebViewClient {
    final HtmlActivity activity;

    HtmlWebViewClient(HtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug(HtmlActivity.TAG, "Url=" + url);
        String host = Uri.parse(url).getHost();
        String current = view.getUrl();
        // Hosts are compared ignoring case: from a page on host a, a link to host A stays in the
        // view and a link to host b leaves the app.
        if (host == null || current == null || !host.equalsIgnoreCase(Uri.parse(current).getHost())) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                LogUtils.debug(HtmlActivity.TAG, "No handler for url");
            }
            return true;
        }
        // Each in-app navigation gets user_id appended, the same way HtmlActivity.onCreate does
        // it.
        if (!url.contains("?")) {
            url += "?user_id=" + SharedPrefsManager.getInstance().getString("user_id");
        } else {
            url += "&user_id=" + SharedPrefsManager.getInstance().getString("user_id");
        }
        // Loading the URL here and returning true replaces the WebView's own handling of the link.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtils.debug(HtmlActivity.TAG, "======== onPageStarted   =======");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.debug(HtmlActivity.TAG, "======== onPageFinished   =======");

        LogUtils.debug(HtmlActivity.TAG, "finish url->" + (TextUtils.isEmpty(url) ? "" : url));
        // Only non-empty URLs are posted, because handleMessage calls toString on the message
        // object.
        if (!TextUtils.isEmpty(url)) {
            activity.handler.obtainMessage(0, url).sendToTarget();
        }
    }
}
