/*
 * Tests the my-pets screen with Robolectric against a local API server, where pets are added for a
 * user logged in during setUp. The first test adds 11 pets, then checks the 10-row first page,
 * loading page 2, the no-more toast and a pull-to-refresh. It also opens a pet's detail screen
 * with its photo preview and deletes a pet after confirming. The second test starts with no pets
 * for the empty view, then uses the long-press menu to edit a pet or to cancel a deletion.
 */
package com.garnonia.chongwu.me.myPet;

import static com.garnonia.chongwu.AppTestSupport.call;
import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.view.View;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.main.ScreenSupport;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My pets: the list with pull-to-refresh and paging, a pet opened and its photo previewed, a pet deleted after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyPetActivityTest {
    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        userId = AppTestSupport.login(server, "13900090907", "小绿");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a pet through the API with fixed breed and dates and an empty image, so only the name
     * differs.
     */
    private void addPet(String name) {
        PetEditParams params = new PetEditParams();
        params.setUserId(userId);
        params.setNickname(name);
        params.setSex("1");
        params.setVarieties("柯基");
        params.setBirthday("2020-05-01");
        params.setHomeTime("2020-07-01");
        params.setImage("");
        call("pet_addPetForPetMain", params);
    }

    /** Lets the list come to rest, as at the end of a swipe. */
    private static void scrollToEnd(ListView list) {
        // Calls the list's scroll listener directly with the idle state, without moving the list;
        // whether that loads a page is for the screen's listener to decide.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listPagesRefreshesOpensAPetAndDeletesOneAfterConfirming() {
        // Eleven pets are one more than the first page of 10, so page 2 holds one.
        for (int i = 1; i <= 11; i++) {
            addPet("豆豆" + i);
        }
        MyPetActivity a = Robolectric.buildActivity(MyPetActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_my_pet);
        assertTrue(waitFor(() -> list.getCount() == 10));
        // The list is newest first: the last pet added is on top.
        assertEquals("豆豆11", a.adapter.getList().get(0).getNickname());

        // A second stop at the end while page 2 loads asks for it no second time.
        scrollToEnd(list);
        scrollToEnd(list);
        assertTrue(waitFor(() -> list.getCount() == 11));
        // After all requests finish and the main looper is idle, the count must still be 11, so
        // the second idle call did not add page 2 again.
        assertTrue(waitFor(ScreenSupport::requestsDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, list.getCount());
        // A scroll after the last page loads nothing and shows a toast.
        scrollToEnd(list);
        assertEquals("已无更多", ShadowToast.getTextOfLatestToast());

        addPet("新来的");
        assertTrue(waitFor(() -> OnScreen.atRest(a.refreshLayout)));
        // The pull reloads from the first page, so the list is back to 10 rows with the new pet on
        // top.
        AppTestSupport.drag(a.refreshLayout, 100, 500);
        assertTrue(waitFor(() -> list.getCount() == 10 && "新来的".equals(a.adapter.getList().get(0).getNickname())));

        // at rest again, so that the deletion's reload below is started
        assertTrue(waitFor(() -> OnScreen.atRest(a.refreshLayout)));
        shadowOf(a).clearNextStartedActivities();
        // Row 1 is the pet that was on top before the new one was added.
        OnScreen.tapItem(list, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        PetInfoActivity info = Robolectric.buildActivity(PetInfoActivity.class, open).setup().get();
        assertEquals("豆豆11", OnScreen.read(info.findViewById(R.id.tvNickName)));
        // Sex "1" from addPet is shown with this label.
        assertEquals("GG", OnScreen.read(info.findViewById(R.id.tvSex)));
        assertEquals("柯基", OnScreen.read(info.findViewById(R.id.tvBreed)));
        OnScreen.tap(info.findViewById(R.id.ivPetIcon));
        // Tapping the photo opens a dialog that holds a photo_view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photo_view) != null && ShadowDialog.getLatestDialog().isShowing());

        // A long press opens the menu, where button2 asks to delete and opens a confirmation that
        // names the pet.
        OnScreen.longPress(list, 0);
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除宠物：新来的", OnScreen.read(confirm.findViewById(R.id.tvContent)));
        OnScreen.tap(confirm.findViewById(R.id.btnOK));
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Eleven pets are left after the deletion, so the reload shows a full first page of 10
        // with the older pet back on top.
        assertTrue(waitFor(() -> list.getCount() == 10 && "豆豆11".equals(a.adapter.getList().get(0).getNickname())));
    }

    @Test
    public void noPetsShowTheEmptyImageAndTheMenuEditsOrCancelsWithoutDeleting() {
        MyPetActivity a = Robolectric.buildActivity(MyPetActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_my_pet);
        // With no pets, the list is hidden and the empty view is shown.
        assertTrue(waitFor(() -> list.getVisibility() == View.GONE));
        OnScreen.seen(a.findViewById(R.id.emptyView));

        addPet("球球");
        assertTrue(waitFor(() -> OnScreen.atRest(a.refreshLayout)));
        // The refresh is started from code once the layout is at rest, since the pet was added
        // after the first load.
        a.refreshLayout.autoRefresh();
        assertTrue(waitFor(() -> list.getCount() == 1 && !a.refreshLayout.isRefreshing()));
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());

        shadowOf(a).clearNextStartedActivities();
        OnScreen.longPress(list, 0);
        // In the menu, button1 opens the add screen with the pet passed in for editing.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddPetActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("球球", ((Pet) edit.getSerializableExtra("pet")).getNickname());

        OnScreen.longPress(list, 0);
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        // Cancelling the confirmation deletes nothing: the row stays and the server still lists
        // the pet.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        assertEquals(1, list.getCount());
        PetEditParams params = new PetEditParams();
        params.setUserId(userId);
        params.setTargetUserId(userId);
        assertTrue(call("pet_getPetlistForPetMain", params).getTag().contains("球球"));
    }
}
