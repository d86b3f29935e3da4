/*
 * Drives HtmlActivity under Robolectric against a local API server that is started before the test
 * and finished after it. The test logs in, releases a video and opens the page for that video. It
 * checks that the activity appends the logged-in user's id to the URL it loads. The shadow WebView
 * neither fetches nor renders, so the test fetches the page itself and passes its title and
 * finished load to the captured WebChromeClient and WebViewClient. It then calls the JavaScript
 * bridge object directly, checks each activity that a call starts, and checks link routing and the
 * back button.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.main.live.LivePushActivity;
import com.garnonia.chongwu.main.record.RecordActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A web page: URL with the user id, the page title, the JS bridge, the share button. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
    /**
     * Started fresh in setUp and handed to CircleTestSupport.finish in tearDown, so each test has
     * its own server.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        CircleTestSupport.finish(server);
    }

    @Test
    public void loadsPageShowsTitleBridgesAndShares() throws Exception {
        // login returns the user id that the activity must append as user_id. The nickname passed
        // here is what the page title must later show.
        String user = AppTestSupport.login(server, "13900000601", "网页作者");
        String camera = AppTestSupport.release("1", "网页里的视频");
        // The page URL already has a query string, so the expected loaded URL adds user_id after
        // an ampersand rather than a question mark.
        String page = server.baseUrl() + "page/camera/" + camera + "?camera_id=" + camera + "&action=1";
        HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class,
                new Intent().putExtra(HtmlActivity.EXTRA_URL, page)).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // ShadowWebView records the URL given to loadUrl without fetching it.
        String loaded = shadow.getLastLoadedUrl();
        assertEquals(page + "&user_id=" + user, loaded);

        // The host's part: the page is fetched, its title reported and its load finished.
        String html;
        // The page is read over plain HTTP from the local server, because the shadow WebView
        // downloads nothing.
        try (InputStream in = new URL(loaded).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Offset 7 is the length of the opening title tag, so the substring is the text between
        // the two tags. The title is expected to be the author's nickname.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadow.getWebChromeClient().onReceivedTitle(web, title);
        assertEquals("网页作者", OnScreen.read((TextView) activity.findViewById(R.id.tvTitleName)));
        // Reporting the finished load is the step after which the share button must become
        // visible, while the more button stays gone.
        shadow.getWebViewClient().onPageFinished(web, loaded);
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.tvTitleRightShare).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.tvTitleRightMore).getVisibility());
        OnScreen.tap(activity.findViewById(R.id.tvTitleRightShare));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The web page's panel has no 复制链接.
        OnScreen.seen(ShadowDialog.getLatestDialog().findViewById(R.id.ivShareQQ));
        // The copy-link entry is in the panel's layout but must not be shown for a web page, while
        // the QQ entry is.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ivShareCopy).isShown());

        // The bridge is fetched under the name JSInterface, the name the activity registered it
        // with. Its methods are then called directly, the same way page script would call them.
        HtmlActivity.JsInterface js = (HtmlActivity.JsInterface) shadow.getJavascriptInterface("JSInterface");
        js.startLivePush();
        Intent push = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        // The default of 0 makes a missing ActivityVideo extra fail this check, since
        // startLivePush must pass 1.
        assertEquals(1, push.getIntExtra("ActivityVideo", 0));
        js.startRecord();
        assertEquals(RecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same camera id is routed by the second argument alone: type 3 opens
        // VideoDetailActivity with the id, and type 2 opens LivePlayActivity.
        js.openCameraDetail(camera, "3");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(camera, detail.getStringExtra("CAMERAID"));
        js.openCameraDetail(camera, "2");
        assertEquals(LivePlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // openHtmlPage starts a new HtmlActivity that carries the URL unchanged. user_id is added
        // only when that new activity loads the URL.
        js.openHtmlPage(server.baseUrl() + "page/banner/1");
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/banner/1", other.getStringExtra(HtmlActivity.EXTRA_URL));

        // A link on the page's host opens here with the user id; one to another host goes to the browser without it.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "page/banner/1");
        assertEquals(server.baseUrl() + "page/banner/1?user_id=" + user, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/pets");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/pets", browser.getDataString());
        // The last loaded URL is still the same-host page, which shows that the foreign link was
        // handed to the browser and not loaded in the WebView.
        assertEquals(server.baseUrl() + "page/banner/1?user_id=" + user, shadow.getLastLoadedUrl());

        ShadowDialog.getLatestDialog().dismiss();
        // The title bar's back button finishes the activity.
        OnScreen.tap(activity.findViewById(R.id.btnTitleBack));
        assertTrue(activity.isFinishing());
    }
}
