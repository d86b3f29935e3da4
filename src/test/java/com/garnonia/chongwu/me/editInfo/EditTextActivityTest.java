/*
 * Opens the single-field text editor for each text type with the limit the overview passes, types
 * text longer than 16 characters, and checks what the field keeps, its counter and what is saved.
 * The type picks which of two layouts is shown. Saving goes through the title's right button,
 * finishes the activity and shows a toast, after which the server's profile and, for the nickname,
 * the stored USER_NICK preference are read back.
 */
package com.garnonia.chongwu.me.editInfo;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static com.garnonia.chongwu.me.editInfo.ProfileTestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One text field of the profile a screen: typed within its limit and saved; the nickname also in the session. */
@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {
    /**
     * 20 characters: longer than the 16-character limit but shorter than the 140-character
     * signature limit.
     */
    private static final String LONG = "一二三四五六七八九十一二三四五六七八九十";

    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        userId = AppTestSupport.login(server, "13900090902", "小黑");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EditTextActivity open(int type, int limit) {
        Intent intent = new Intent().putExtra("editInfo_type", type).putExtra("EDITINFO_LIMITNUM", limit)
                .putExtra("user_info", profile(userId));
        return Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
    }

    @Test
    public void eachTextFieldIsCutToItsLimitAndSaved() {
        // type, limit and the layout it is typed in, as the overview passes them
        int[][] fields = {{1, 16, 2}, {5, 140, 1}, {6, 16, 2}, {8, 16, 1}, {9, 16, 1}};
        // A new activity is opened for each field, and every save goes to the same user, so the
        // checks after the loop see all five fields.
        for (int[] f : fields) {
            EditTextActivity a = open(f[0], f[1]);
            EditText edit = a.findViewById(f[2] == 1 ? R.id.etContent1 : R.id.etContent2);
            assertEquals(View.VISIBLE, a.findViewById(f[2] == 1 ? R.id.layout1 : R.id.layout2).getVisibility());
            OnScreen.type(edit, LONG + f[0]);
            // The typed text is LONG plus the type digit, 21 characters; with limit 16 the field
            // keeps the first 16, and with limit 140 it keeps all 21, since min(140, 21) is 21.
            String kept = (LONG + f[0]).substring(0, Math.min(f[1], LONG.length() + 1));
            assertEquals(kept, OnScreen.read(edit));
            if (f[2] == 1) {
                // Only layout 1 has a counter, shown as kept length over limit, for example
                // "21/140" for type 5 or "16/16" for type 8.
                assertEquals(kept.length() + "/" + f[1], OnScreen.read((TextView) a.findViewById(R.id.tvContentNum1)));
            }
            OnScreen.tap(a.findViewById(R.id.tvTitleRight));
            assertTrue(waitFor(a::isFinishing));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
        UserInfo p = profile(userId);
        String cut = LONG.substring(0, 16);
        assertEquals(cut, p.getNickname());
        // The signature, type 5, is the only field saved whole, including its trailing type digit.
        assertEquals(LONG + 5, p.getExplain());
        assertEquals(cut, p.getProfessional());
        assertEquals(cut, p.getOften_appear());
        assertEquals(cut, p.getInterests());
        // Saving the nickname also writes it to the preferences under USER_NICK.
        assertEquals(cut, SharedPrefsManager.getInstance().getString("USER_NICK"));
    }

    @Test
    public void emptyInputIsRefusedAndTheClearIconFollowsTheText() {
        // Type 6 (job) with an empty field: saving shows the prompt toast and the activity stays
        // open.
        EditTextActivity a = open(6, 16);
        OnScreen.tap(a.findViewById(R.id.tvTitleRight));
        assertEquals("请输入职业", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        OnScreen.type((EditText) a.findViewById(R.id.etContent2), "教师");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivClear2).getVisibility());
        OnScreen.tap(a.findViewById(R.id.ivClear2));
        assertEquals("", OnScreen.read((EditText) a.findViewById(R.id.etContent2)));
        // The clear icon becomes INVISIBLE, not GONE, once the field is empty again.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ivClear2).getVisibility());
    }
}
