/*
 * Drives the breed picker against a local server. It opens the activity with a category and waits
 * for the breeds to load. It then checks their order under letter sections, a touch on the letter
 * bar, and the search box's miss, hit and clear. rows() turns the list past its header into
 * strings, so each state can be compared whole.
 */
package com.garnonia.chongwu.me.myPet;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.PetItem;
import com.garnonia.chongwu.common.entity.PetVarietiesBase;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import widget.SideBar;

/** The breeds of a category from the server: A–Z by pinyin under letter sections, the letter bar, the search box. */
@RunWith(RobolectricTestRunner.class)
public class PetVarietiesActivityTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows under the search header: "#X" for a section, else the breed. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Starts past the header views, so the search box header is never cast to PetItem; with no
        // breeds the result is an empty list.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            PetItem item = (PetItem) list.getItemAtPosition(i);
            rows.add(item.isSection ? "#" + item.initial : item.pet.getVarieties());
        }
        return rows;
    }

    @Test
    public void breedsAreSortedUnderLetterSectionsTheBarJumpsAndTheSearchFilters() {
        Intent intent = new Intent().putExtra("varieties_base", new PetVarietiesBase(3, "兔兔", "2130903046"));
        PetVarietiesActivity a = Robolectric.buildActivity(PetVarietiesActivity.class, intent).setup().get();
        assertEquals("兔兔", OnScreen.read(a.findViewById(R.id.tvTitleName)));
        ListView list = a.findViewById(R.id.pinnedListview);
        // The search header alone makes the count 1, so a count above 1 means breeds have arrived.
        assertTrue(waitFor(() -> list.getCount() > 1));
        // 荷兰垂耳兔 (h), 狮子兔 (s), 安哥拉兔 (a), 侏儒兔 (z), 道奇兔 (d) from the server, in that order
        assertEquals(List.of("#A", "安哥拉兔", "#D", "道奇兔", "#H", "荷兰垂耳兔", "#S", "狮子兔", "#Z", "侏儒兔"), rows(list));

        EditText search = list.findViewById(R.id.tv_search);
        SideBar bar = OnScreen.seen(a.findViewById(R.id.sideBar));
        long t = SystemClock.uptimeMillis();
        // With five letters, each takes a fifth of the bar's height; 0.7 × 5 = 3.5 falls in index
        // 3 of A, D, H, S, Z, which is S.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.7f, 0)); // the 4th of 5 letters
        assertEquals("S", OnScreen.read(a.findViewById(R.id.tvDialog)));
        // Counting from 0 past the header, the rows #A, 安哥拉兔, #D, 道奇兔, #H, 荷兰垂耳兔 come before #S,
        // so #S sits at 6.
        assertEquals(list.getHeaderViewsCount() + 6, list.getSelectedItemPosition()); // the #S row

        AppTestSupport.drag(list, 50, 400); // back up to the search box at the top

        OnScreen.type(search, "兔兔兔");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("未找到兔兔兔相关品种!", ShadowToast.getTextOfLatestToast());
        // A search with no match leaves no rows after the header.
        assertEquals(List.of(), rows(list));
        OnScreen.type(search, "子");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("#S", "狮子兔"), rows(list));
        // The adapter's sections follow the filtered rows, so only S is left for the bar.
        assertArrayEquals(new String[]{"S"}, a.adapter.getSections());

        OnScreen.type(search, "");
        // Clearing the box brings back all ten rows, five sections and five breeds, without a
        // search action.
        assertTrue(waitFor(() -> rows(list).size() == 10));
    }
}
