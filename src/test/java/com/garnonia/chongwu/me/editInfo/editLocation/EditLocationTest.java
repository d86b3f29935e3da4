/*
 * Walks the address picker chain: the province list (a header row for the address passed in, then
 * the provinces from res/raw/address), the city list, and the district list, plus the
 * located-place row filled from LocationClient.PLACE. Each step is reached by taking the intent
 * the previous screen started and building that activity from it. Picking a final item saves the
 * address to the local server and starts an activity, so tests wait for that intent and then read
 * the saved address_json from the server's profile.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static com.garnonia.chongwu.me.editInfo.ProfileTestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.me.editInfo.EditInfoActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The city: province, city and district from res/raw/address, or the located place; saved and shown on the overview. */
@RunWith(RobolectricTestRunner.class)
public class EditLocationTest {
    private LocalApiServer server;
    private String userId;
    /**
     * Keeps LocationClient.PLACE as it was when the test began, because one test sets it to null
     * and tearDown puts it back.
     */
    private final BDLocation place = LocationClient.PLACE;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        userId = AppTestSupport.login(server, "13900090906", "小蓝");
    }

    @After
    public void tearDown() {
        LocationClient.PLACE = place;
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Removes the next started intent, checks that it targets the expected class, and builds that
     * activity from it, so one screen leads to the next.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity a, int position) {
        ListView list = a.findViewById(R.id.listView);
        OnScreen.tapItem(list, position);
    }

    @Test
    public void aProvinceAndCityArePickedSavedAndShownOnTheOverview() {
        ActivityController<EditInfoActivity> overview = Robolectric.buildActivity(EditInfoActivity.class,
                new Intent().putExtra("user_info", profile(userId))).setup();
        // Drops intents started during setup so that next() gets the one started by the address
        // row tap.
        shadowOf(overview.get()).clearNextStartedActivities();
        OnScreen.tap(overview.get().findViewById(R.id.layoutUserAdd));
        // The overview is paused, as it would be under a new screen, and later resumed with the
        // returned intent.
        overview.pause();
        EditProvinceActivity province = next(overview.get(), EditProvinceActivity.class);
        ListView provinces = province.findViewById(R.id.listView);
        // Four provinces plus the header row.
        assertEquals(4 + 1, provinces.getCount());
        // Position 3 is the header plus index 2 among the provinces.
        tap(province, 1 + 2); // 广东省, after the header row
        EditCityActivity city = next(province, EditCityActivity.class);
        // The city list has two rows and no header, so position 1 is the second city.
        assertEquals(2, ((ListView) city.findViewById(R.id.listView)).getCount());
        tap(city, 1); // 深圳市
        // Saving runs asynchronously; the started intent back to the overview marks its end.
        assertTrue(waitFor(() -> shadowOf(city).peekNextStartedActivity() != null));
        Intent back = shadowOf(city).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("广东省深圳市", ((AddressJson) back.getSerializableExtra("addressJson")).getDisplayAddress());

        // Delivers the returned address to the overview and resumes it, after which the address
        // row shows it.
        overview.newIntent(back).resume();
        assertTrue(waitFor(() -> "广东省深圳市".equals(text(overview.get(), R.id.tvUserAdd))));
        assertEquals("深圳市", profile(userId).getAddress_json().getCity());
    }

    @Test
    public void aOneCityProvinceGoesStraightToItsDistrictsAndTheLocatedPlaceIsSavedWhole() {
        Intent intent = new Intent().putExtra("addressJson", profile(userId).getAddress_json());
        EditProvinceActivity province = Robolectric.buildActivity(EditProvinceActivity.class, intent).setup().get();
        shadowOf(province).clearNextStartedActivities();
        // The located place is shown once location arrives, so the test waits for its text.
        assertTrue(waitFor(() -> OnScreen.shows(province.findViewById(R.id.tvLocation), "北京市东城区")));
        // Picking 北京市, which has one city, skips the city list and opens the districts.
        tap(province, 1); // 北京市: one city, so the districts come next
        EditDistrictActivity district = next(province, EditDistrictActivity.class);
        tap(district, 2); // 朝阳区
        assertTrue(waitFor(() -> shadowOf(district).peekNextStartedActivity() != null));
        AddressJson saved = profile(userId).getAddress_json();
        assertEquals("北京市朝阳区", saved.getDisplayAddress());
        // A district picked under a one-city province is saved with an empty city, while the
        // display address still reads 北京市朝阳区.
        assertEquals("", saved.getCity());

        shadowOf(district).clearNextStartedActivities();
        // Tapping the located-place row saves that place whole, with 北京市 as its city.
        OnScreen.tap(province.findViewById(R.id.layoutProvince));
        assertTrue(waitFor(() -> shadowOf(province).peekNextStartedActivity() != null));
        saved = profile(userId).getAddress_json();
        assertEquals("北京市东城区", saved.getDisplayAddress());
        assertEquals("北京市", saved.getCity());
    }

    @Test
    public void withoutALocationTheRowSaysSoAndTheHeaderSavesTheAddressPassedIn() {
        // With no location the row shows the failure text, and tapping it starts nothing.
        LocationClient.PLACE = null;
        Intent intent = new Intent().putExtra("addressJson", new AddressJson("浙江省", "杭州市", "西湖区", null, null));
        EditProvinceActivity province = Robolectric.buildActivity(EditProvinceActivity.class, intent).setup().get();
        shadowOf(province).clearNextStartedActivities();
        assertTrue(waitFor(() -> OnScreen.shows(province.findViewById(R.id.tvLocation), "地理位置获取失败")));
        OnScreen.tap(province.findViewById(R.id.layoutProvince));
        assertNull(shadowOf(province).getNextStartedActivity());

        ListView list = province.findViewById(R.id.listView);
        // Child 0 is the header row, which saves the address passed in the "addressJson" extra.
        OnScreen.tap(OnScreen.seen(list).getChildAt(0)); // the header row: the address passed in
        assertTrue(waitFor(() -> shadowOf(province).peekNextStartedActivity() != null));
        // All three parts are joined in the display address.
        assertEquals("浙江省杭州市西湖区", profile(userId).getAddress_json().getDisplayAddress());
    }
}
