/*
 * Shows RecommendFragment against a local API server after one user posts two photos and a second
 * user logs in as the viewer. The test waits for one author row in the ListView and one avatar in
 * the RecyclerView. It then taps the avatar, the first row's left like button and its left image,
 * and checks the started activities and the liked state of the post model. Rows are read through
 * the adapter wrapped inside HeaderViewListAdapter, because the list has header or footer views.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.recom.RecommendAdapter;
import com.garnonia.chongwu.circle.recom.RecommendFragment;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recommended users and their latest posts: open a user, praise a post, open a post. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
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
    public void showsUsersAndPostsOpensUserPraisesAndOpensPost() throws Exception {
        String author = AppTestSupport.login(server, "13900000301", "推荐作者");
        AppTestSupport.release("4", "第一张");
        String newest = AppTestSupport.release("4", "第二张");
        // Logging in again switches the current user, so the fragment loads for a viewer who is
        // not the author.
        AppTestSupport.login(server, "13900000302", "看客");

        RecommendFragment fragment = new RecommendFragment();
        FragmentActivity activity = CircleTestSupport.show(fragment);
        ListView list = fragment.getView().findViewById(R.id.listView);
        RecommendAdapter rows = (RecommendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        RecyclerView users = fragment.getView().findViewById(R.id.recyclerView);
        // A single row means both posts are grouped under their one author, and the next check
        // confirms the row holds both.
        assertTrue(AppTestSupport.waitFor(() -> rows.getCount() == 1 && users.getChildCount() == 1));
        assertEquals(2, rows.getItem(0).getCamera().size());

        OnScreen.tap(OnScreen.row(users, 0));
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoOtherActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(author, user.getStringExtra("user_id"));

        // List position 1 is the row for adapter item 0.
        View row = CircleTestSupport.row(list, 1);
        OnScreen.tap(row.findViewById(R.id.btnLeftLike));
        // The like updates this VideoInfo object, so the wait polls the model rather than the
        // screen.
        VideoInfo left = rows.getItem(0).getCamera().get(0);
        assertTrue(AppTestSupport.waitFor(() -> left.isLiked() && left.getPraise_count() == 1));

        // The left image opens the second photo released, so the left slot holds the newest post.
        OnScreen.tap(CircleTestSupport.row(list, 1).findViewById(R.id.leftImg));
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(newest, post.getStringExtra("CAMERAID"));
    }
}
