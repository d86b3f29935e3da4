/*
 * Checks the following and fans lists against the local server: the first page of 10, a second
 * page loaded once by scrolling to the end even when the end is reached twice, the "已无更多" toast
 * after the last page, newest-first order after a pull, the titles, the city shown for a user, and
 * the intent that opens a user. Accounts and follows are seeded through AppTestSupport and
 * SocialTestSupport before each list activity is built with a minimal UserInfo.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.me.SocialTestSupport;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The following and fans lists: paging by a real scroll, pull-to-refresh, titles, a user's city, opening a user. */
@RunWith(RobolectricTestRunner.class)
public class FansAndAttentionTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only the id and the nickname are set, which is all these tests need from the "user_info"
     * extra, the nickname showing up in the fans title.
     */
    private static UserInfo user(String id, String nickname) {
        UserInfo u = new UserInfo();
        u.setUser_id(id);
        u.setNickname(nickname);
        return u;
    }

    @Test
    public void ownFollowingPagesOnScrollRefreshesOnPullAndOpensAUser() throws Exception {
        List<String> others = new ArrayList<>();
        // Registers 12 users with numbers 13900001000 to 13900001011; only the first 11 are
        // followed now, the 12th is kept for the pull.
        for (int i = 0; i < 12; i++) {
            others.add(AppTestSupport.register(server, "1390000" + (1000 + i), "宠友" + i, "123456"));
        }
        String me = AppTestSupport.login(server, "13900002000", "阿猫");
        for (int i = 0; i < 11; i++) {
            SocialTestSupport.follow(me, others.get(i));
        }

        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class,
                new Intent().putExtra("user_info", user(me, "阿猫"))).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("我的关注", OnScreen.read(activity.findViewById(R.id.tvTitleName)));
        // The first page holds 10 users.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10));

        // A second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(list, server);
        // The second page adds the one remaining user.
        assertEquals(11, list.getCount());
        SocialTestSupport.scrollToEnd(list);
        // A scroll to the end with nothing left loads no more rows and shows the toast.
        assertEquals("已无更多", ShadowToast.getTextOfLatestToast());

        // Newest first: the last one followed is on top after a pull.
        SocialTestSupport.follow(me, others.get(11));
        list.setSelection(0);
        // The drag below is meant as a pull from the top, so the test first waits for the list to
        // be at position 0 and the refresh layout to be at rest.
        AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0 && OnScreen.atRest(activity.refreshLayout));
        AppTestSupport.drag(activity.findViewById(R.id.rotate_header_list_view_frame), 50, 800);
        // After the pull the list is back to one page of 10, with the last user followed on top.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10 && activity.users.get(0).getUser_id().equals(others.get(11))));

        OnScreen.tapItem(list, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoOtherActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a row opens that user's page with their id in "user_id".
        assertEquals(others.get(11), opened.getStringExtra("user_id"));
    }

    @Test
    public void anotherUsersFansAreTitledWithTheirName() throws Exception {
        // Ten fans follow the star before the logged-in fan, so the fan, newest, comes first and
        // the star has 11 fans.
        String star = AppTestSupport.register(server, "13900003000", "大黄", "123456");
        for (int i = 0; i < 10; i++) {
            SocialTestSupport.follow(AppTestSupport.register(server, "1390000" + (3100 + i), "粉丝" + i, "123456"), star);
        }
        String fan = AppTestSupport.login(server, "13900003001", "小白");
        SocialTestSupport.follow(fan, star);
        // the fan's city picked with the app's city picker, as EditCityActivity saves it: province and city, no district
        AddressJson place = new AddressJson();
        place.setProvince("广东省");
        place.setCity("深圳市");
        RPClassUser profile = new RPClassUser();
        profile.setUser_id(fan);
        // The address is stored on the server as the JSON string of the AddressJson.
        profile.setAddress_json(place.toJsonString());
        AppTestSupport.call("user_updateUserForUsermain", profile);

        FansActivity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("user_info", user(star, "大黄"))).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("大黄的粉丝", OnScreen.read(activity.findViewById(R.id.tvTitleName)));
        // Waits for row views as well as the count, since the next lines read the first child.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0));
        assertEquals("小白", OnScreen.read(list.getChildAt(0).findViewById(R.id.tvUserName)));
        // The address column shows the city.
        assertEquals("深圳市", OnScreen.read(list.getChildAt(0).findViewById(R.id.tvAddress)));
        // A second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(list, server);
        // The second page brings the 11th fan.
        assertEquals(11, list.getCount());
    }
}
