/*
 * Opens SearchActivity against a local server that holds twelve photo posts: eleven share one
 * keyword prefix and one does not. With no keyword, the screen must load a first page of ten. A
 * search action must narrow the list to one result, which is then opened. The clear button must
 * reload ten. On a keyword search, scrolling to the bottom must page the list to eleven. Finally
 * the test waits for all requests and drains the main looper, to show that a second bottom event
 * did not fetch page two again.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.search.SearchActivity;
import com.garnonia.chongwu.circle.search.SearchResultAdapter;
import com.garnonia.chongwu.main.ScreenSupport;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching posts: all on open, by keyword, more at the bottom, cleared text reloads, open a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void searchesPagesClearsAndOpensResult() throws Exception {
        AppTestSupport.login(server, "13900000501", "搜索作者");
        // Eleven matching posts are one more than a page of ten, so a keyword search fills page
        // one and leaves one post for page two.
        for (int i = 0; i < 11; i++) {
            AppTestSupport.release("4", "金毛" + i);
        }
        String cat = AppTestSupport.release("4", "猫咪睡觉");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_search);
        SearchResultAdapter results = (SearchResultAdapter) list.getAdapter();
        // Twelve posts exist but only ten arrive, which shows a page size of ten.
        assertTrue(AppTestSupport.waitFor(() -> results.getCount() == 10));

        EditText input = activity.findViewById(R.id.editSearch);
        OnScreen.type(input, "猫咪");
        // The search runs on the keyboard's search action, so typing alone does not search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppTestSupport.waitFor(() -> results.getCount() == 1));
        OnScreen.tapItem(list, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(cat, opened.getStringExtra("CAMERAID"));

        OnScreen.tap(activity.findViewById(R.id.btnClear));
        assertTrue(AppTestSupport.waitFor(() -> results.getCount() == 10));

        OnScreen.type(input, "金毛");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The unfiltered list also has ten rows, so the first item starting with the keyword is
        // what confirms these are the keyword results.
        assertTrue(AppTestSupport.waitFor(() -> results.getCount() == 10 && results.getItem(0).getCamera().getExplain().startsWith("金毛")));
        // A second stop at the bottom while page 2 loads asks for it no second time.
        CircleTestSupport.scrollToBottom(list);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppTestSupport.waitFor(() -> results.getCount() == 11));
        // Waiting for requestsDone and then idling the main looper lets any extra page request
        // finish and deliver its rows. A duplicate fetch would then push the count past eleven.
        assertTrue(AppTestSupport.waitFor(ScreenSupport::requestsDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, results.getCount());
    }
}
