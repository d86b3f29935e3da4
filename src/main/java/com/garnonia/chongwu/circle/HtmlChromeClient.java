/*
 * Forwards WebView chrome events for HtmlActivity, logging each received page title and putting it
 * into the title bar. The other overrides only delegate to the defaults.
 */
package com.garnonia.chongwu.circle;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.LogUtils;

class HtmlChromeClient extends WebChromeClient {
    final HtmlActivity activity;

    HtmlChromeClient(HtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        LogUtils.debug(HtmlActivity.TAG, "web site title= " + title);
        // Overwrites the title on every title event, so the bar follows whichever page is showing.
        activity.findTextView(R.id.tvTitleName).setText(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }
}
