/*
 * One user releases eleven pictures and a second user collects all of them; the collection screen
 * then pages them in by a real scroll, opens the top post, and removes one collection. The
 * server's own count is checked afterwards through the API. Each test starts and stops its own
 * local server.
 */
package com.garnonia.chongwu.me.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.me.SocialTestSupport;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One's collections: paging by a real scroll, opening a post, removing one. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void collectionsPageOnScrollOpenAPostAndOneIsRemoved() throws Exception {
        AppTestSupport.login(server, "13900006000", "咪咪");
        List<String> posts = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Posts are released in order, so the last one ("图10", index 10) is the newest and is
            // listed first.
            posts.add(AppTestSupport.release("4", "图" + i));
        }
        String me = AppTestSupport.login(server, "13900006001", "球球");
        for (String p : posts) {
            // "10002" is the collect action, per SocialTestSupport.act.
            SocialTestSupport.act(me, p, "10002");
        }

        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The first page holds ten of the eleven collections; the eleventh arrives only after the
        // scroll.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10));
        // A second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(list, server);
        assertEquals(11, list.getCount());

        list.setSelection(0);
        AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
        assertEquals("图10", OnScreen.read(list.getChildAt(0).findViewById(R.id.txtExplain)));
        OnScreen.tapItem(list, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen receives the post's id, which release returned.
        assertEquals(posts.get(10), opened.getStringExtra("CAMERAID"));

        // Tapping the collect icon on the top row removes that collection; the list reloads to ten
        // rows, with "图9" on top.
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.imgCollect));
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10));
        assertEquals("图9", OnScreen.read(list.getChildAt(0).findViewById(R.id.txtExplain)));
        ActionParams p = new ActionParams();
        p.setUserId(me);
        p.setTargetUserId(me);
        // The user's own collections are asked for with the target set to the same user; rowcount
        // is the server's total, ten after the removal.
        assertEquals(10, new JSONObject(AppTestSupport.call("social_GetCollectionCameraByUserId", p).getTag()).getInt("rowcount"));
    }
}
