/*
 * Exercises the hot feed end to end against a fresh local API server for each test. One account
 * releases 11 posts, and the first load must show 10 of them. Scrolling to the bottom loads the
 * eleventh, a second idle event while that page loads must not fetch it twice, and a further
 * bottom stop with nothing left shows a toast. A new post and a drag on the refresh layout bring
 * back one page of 10 with the newest on top. Last, the banner pager fills with 3 pages,
 * auto-scrolls one step, and a tap on a page opens HtmlActivity at a banner URL from the server.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.main.ScreenSupport;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.choiceness.ChoicenessFragment;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hot feed: first load, pull-to-refresh, paging at the bottom, the banner carousel. */
@RunWith(RobolectricTestRunner.class)
public class ChoicenessFragmentTest {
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
    public void hotFeedLoadsRefreshesPagesAndOpensBanners() throws Exception {
        AppTestSupport.login(server, "13900000101", "热门作者");
        // Eleven posts are one full page of 10 plus one, so the second page holds exactly one
        // card.
        for (int i = 0; i < 11; i++) {
            AppTestSupport.release("4", "热门" + i);
        }
        ChoicenessFragment fragment = new ChoicenessFragment();
        FragmentActivity activity = CircleTestSupport.show(fragment);
        ListView list = fragment.getView().findViewById(R.id.lv_circle_attention);
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.cards(list).getCount() == 10));

        // scrollToBottom selects the last row, waits until it is visible and fires the idle scroll
        // event that asks for the next page.
        CircleTestSupport.scrollToBottom(list);
        // A second stop at the bottom while page 2 loads asks for it no second time.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.cards(list).getCount() == 11));
        // requestsDone and the looper idle let any duplicate request finish and deliver, so the
        // count check that follows would see a page added twice.
        assertTrue(AppTestSupport.waitFor(ScreenSupport::requestsDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, CircleTestSupport.cards(list).getCount());
        CircleTestSupport.scrollToBottom(list);
        // This third stop at the bottom finds no more posts, which the latest toast reports.
        assertEquals("已无更多", ShadowToast.getTextOfLatestToast());

        AppTestSupport.release("4", "新的一条");
        // Back to the top, and the refresh header must be closed before the drag can start a
        // reload.
        list.setSelection(0);
        AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0 && CircleTestSupport.refreshDone(list));
        AppTestSupport.drag(fragment.getView().findViewById(R.id.rotate_header_list_view_frame), 50, 800);
        // The reload replaces the cards instead of appending: the count drops back to 10 and the
        // new post comes first.
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.cards(list).getCount() == 10
                && "新的一条".equals(CircleTestSupport.cards(list).getVideoList().get(0).getCamera().getExplain())));

        ViewPager banners = fragment.getView().findViewById(R.id.viewPager);
        assertTrue(AppTestSupport.waitFor(() -> banners.getAdapter().getCount() == 3));
        // The expected next page wraps modulo 3; for example, shown 2 expects page 0.
        int shown = banners.getCurrentItem();
        // Frames are drawn so that each auto-scroll settles and queues the next one.
        assertTrue(ScreenSupport.showFrames(activity, () -> banners.getCurrentItem() == (shown + 1) % 3));
        // The first child view of the pager is one banner page; the check below only needs a
        // banner URL.
        View page = banners.getChildAt(0);
        OnScreen.tap(page);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), opened.getComponent().getClassName());
        // Only the prefix is compared, since which banner's page opens is not fixed.
        assertTrue(opened.getStringExtra("URL").startsWith(server.baseUrl() + "page/banner/"));
    }
}
