/*
 * On a local server, sets up one author's eleven posts and has a second user act on each, all with
 * the same action code. It then opens the praise list for that second user. It checks the order of
 * rows, the detail screen each kind of post opens, the author link, and the loading of a second
 * page.
 */
package com.garnonia.chongwu.me.praise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.me.SocialTestSupport;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The list of posts a user praised: each opens its detail screen by kind, and its author's page. */
@RunWith(RobolectricTestRunner.class)
public class PraiseActivityTest {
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
    public void praisedPostsOpenTheirDetailByKindAndTheirAuthor() throws Exception {
        String author = AppTestSupport.login(server, "13900004000", "花花");
        List<String> older = new ArrayList<>();
        // Nine older image posts plus the image and the video make eleven, one past a page of 10.
        for (int i = 0; i < 9; i++) {
            older.add(AppTestSupport.release("4", "旧照" + i));
        }
        String image = AppTestSupport.release("4", "晒照");
        // Type 1 here opens the video detail below, while type 4 opens the image detail.
        String video = AppTestSupport.release("1", "视频");
        String me = AppTestSupport.login(server, "13900004001", "豆豆");
        // Acts on the posts in release order, so the video is acted on last and leads the list.
        for (String post : older) {
            SocialTestSupport.act(me, post, "10001");
        }
        SocialTestSupport.act(me, image, "10001");
        SocialTestSupport.act(me, video, "10001");

        // The screen gets a UserInfo carrying only the viewer's id.
        UserInfo self = new UserInfo();
        self.setUser_id(me);
        PraiseActivity activity = Robolectric.buildActivity(PraiseActivity.class,
                new Intent().putExtra("user_info", self)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("赞", OnScreen.read(activity.findViewById(R.id.tvTitleName)));
        // Two laid-out rows are needed because both the first and the second child are tapped
        // below.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10 && list.getChildCount() > 1));
        // Each row shows the post's author, not the viewer.
        assertEquals("花花", OnScreen.read(list.getChildAt(0).findViewById(R.id.tvUserName)));

        // Newest praise first: the video, then the image.
        OnScreen.tapItem(list, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(video, opened.getStringExtra("CAMERAID"));
        OnScreen.tapItem(list, 1);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image, opened.getStringExtra("CAMERAID"));

        // The icon in a row opens its author's page and passes the author's id as user_id.
        OnScreen.tap(list.getChildAt(1).findViewById(R.id.ivUserIcon));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoOtherActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(author, opened.getStringExtra("user_id"));

        // A second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(list, server);
        // The second page adds the one post left over, the first one acted on, for 11 in all.
        assertEquals(11, list.getCount());
    }
}
