/*
 * Opens the age editor with a fresh profile, tries to save before any date is chosen, then picks a
 * birthday on the three-wheel date dialog. It checks that the shown age and the saved birthday and
 * age match the chosen date. Each test logs in on its own local server, which is stopped
 * afterwards.
 */
package com.garnonia.chongwu.me.editInfo;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static com.garnonia.chongwu.me.editInfo.ProfileTestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;

import java.time.LocalDate;
import java.time.Period;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import widget.TimeWheelDialog;
import widget.wheel.WheelView;

/** The birthday picked on the date wheel shows the age and is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditAgeActivityTest {
    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        userId = AppTestSupport.login(server, "13900090904", "小灰");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDatePickedOnTheWheelShowsTheAgeAndIsSaved() {
        Intent intent = new Intent().putExtra("editInfo_type", 3).putExtra("user_info", profile(userId));
        EditAgeActivity a = Robolectric.buildActivity(EditAgeActivity.class, intent).setup().get();
        // Saving before a date is chosen only shows a toast; the activity stays open.
        OnScreen.tap(a.findViewById(R.id.tvTitleRight));
        assertEquals("请先选择日期!", ShadowToast.getTextOfLatestToast());

        OnScreen.tap(a.findViewById(R.id.rlayout_age));
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel instanceof TimeWheelDialog && wheel.isShowing());
        // The year wheel is set by index counted from 1960, so index 40 is the year 2000; index 0
        // on the month and day wheels is January and the 1st.
        OnScreen.seen((WheelView) wheel.findViewById(R.id.pv_year)).setSelection(2000 - 1960);
        OnScreen.seen((WheelView) wheel.findViewById(R.id.pv_month)).setSelection(0);
        OnScreen.seen((WheelView) wheel.findViewById(R.id.pv_day)).setSelection(0);
        OnScreen.tap(wheel.findViewById(R.id.tv_wheel_complete));
        // The expected age is worked out at test time as whole years since that birthday, so the
        // check stays right in any year.
        int age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears();
        assertEquals(age + "岁", OnScreen.read((TextView) a.findViewById(R.id.tvAge)));
        assertFalse(wheel.isShowing());

        OnScreen.tap(a.findViewById(R.id.tvTitleRight));
        // Saving goes through the server, so the test waits for the activity to finish before
        // reading the profile.
        assertTrue(waitFor(a::isFinishing));
        // The birthday is stored as a yyyy-MM-dd string, and the age is stored next to it as the
        // same text the screen shows.
        assertEquals("2000-01-01", profile(userId).getBirthday());
        assertEquals(age + "岁", profile(userId).getAge());
    }
}
