/*
 * Opens the list picker with an editInfo_type of 2 for sex or 7 for star sign, a title, and the
 * server's profile, then checks the number of rows, the saved choice and the mark on the stored
 * choice. Choosing a row saves it to the local server and finishes the activity, so each check
 * waits on isFinishing before reading the profile back.
 */
package com.garnonia.chongwu.me.editInfo;

import static com.garnonia.chongwu.AppTestSupport.call;
import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static com.garnonia.chongwu.me.editInfo.ProfileTestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sex and star sign picked from the string arrays and saved. */
@RunWith(RobolectricTestRunner.class)
public class EditListActivityTest {
    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        userId = AppTestSupport.login(server, "13900090903", "小花");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The title goes in EDITINFO_TYPE_TITLE and is shown in tvTitleName; the second test passes an
     * empty title since it checks only the marks.
     */
    private EditListActivity open(int type, String title) {
        Intent intent = new Intent().putExtra("editInfo_type", type).putExtra("EDITINFO_TYPE_TITLE", title)
                .putExtra("user_info", profile(userId));
        return Robolectric.buildActivity(EditListActivity.class, intent).setup().get();
    }

    /**
     * Finds the row by the option's text in the activity's options list, so the test does not
     * depend on where an option sits in its array.
     */
    private static void tap(EditListActivity a, String option) {
        ListView list = a.findViewById(R.id.listView);
        OnScreen.tapItem(list, a.options.indexOf(option));
    }

    @Test
    public void sexAndStarSignArePickedFromTheArraysAndSaved() {
        EditListActivity a = open(2, "性别");
        assertEquals("性别", OnScreen.read((TextView) a.findViewById(R.id.tvTitleName)));
        assertEquals(2, ((ListView) a.findViewById(R.id.listView)).getCount());
        tap(a, "女");
        assertTrue(waitFor(a::isFinishing));
        // Choosing 女 is stored on the server as sex 2.
        assertEquals(2, profile(userId).getSex());

        a = open(7, "星座");
        // The star sign list has all 12 signs, against 2 rows for sex.
        assertEquals(12, ((ListView) a.findViewById(R.id.listView)).getCount());
        tap(a, "天蝎座");
        assertTrue(waitFor(a::isFinishing));
        assertEquals("天蝎座", profile(userId).getStarseat());
    }

    @Test
    public void theStoredChoiceIsMarked() {
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        params.setStarseat("双鱼座");
        params.setSex("2");
        call("user_updateUserForUsermain", params);
        // Each pair is {editInfo_type, row expected to be marked}: sex 2 marks row 1, and 双鱼座
        // marks row 11, the last of the 12 signs.
        int[][] cases = {{2, 1}, {7, 11}};
        for (int[] c : cases) {
            ListView list = open(c[0], "").findViewById(R.id.listView);
            // populateItems creates the row views, so getChildCount covers every row and the loop
            // checks each one.
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                int mark = list.getChildAt(i).findViewById(R.id.ivIsSelected).getVisibility();
                // Exactly the stored choice shows its mark as VISIBLE; every other row must be
                // GONE.
                assertEquals("row " + i, i == c[1] ? View.VISIBLE : View.GONE, mark);
            }
        }
    }
}
