/*
 * Drives the favourite-pet editor: a breed is added through the two-step breed picker, a tag is
 * removed in edit mode, and the list is saved, along with the six-tag limit and the rule against
 * saving an empty list. open writes the favourites through the update API and then builds the
 * screen from a freshly read profile. The Choreographer is paused for each test and unpaused
 * afterwards, so frames advance as on a device.
 */
package com.garnonia.chongwu.me.editInfo;

import static com.garnonia.chongwu.AppTestSupport.call;
import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static com.garnonia.chongwu.me.editInfo.ProfileTestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.PetItem;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.me.myPet.PetVarietiesActivity;
import com.garnonia.chongwu.me.myPet.PetVarietiesBaseActivity;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Favourite pets: one added through the breed picker, one removed after a long press, the list saved. */
@RunWith(RobolectricTestRunner.class)
public class EditFavoritePetActivityTest {
    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        userId = AppTestSupport.login(server, "13900090905", "小橘");
        // The tags shake without end in edit mode: frames come one frame time apart, as on a
        // phone, so that the screen can settle between taps.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Resumes automatic frames so that later tests are not left with the paused Choreographer.
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    /**
     * favorites is a comma-separated list, or null for none. Started activities are cleared
     * afterwards so that pickBreed sees only the screens it opens itself.
     */
    private ActivityController<EditFavoritePetActivity> open(String favorites) {
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        params.setFavorite_pet(favorites);
        call("user_updateUserForUsermain", params);
        Intent intent = new Intent().putExtra("user_info", profile(userId));
        ActivityController<EditFavoritePetActivity> c = Robolectric.buildActivity(EditFavoritePetActivity.class, intent).setup();
        shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    private static List<String> tags(EditFavoritePetActivity a) {
        ViewGroup tags = a.findViewById(R.id.avLayout);
        List<String> names = new ArrayList<>();
        // The last child is the add button's cell, so it is left out; with two tags the loop reads
        // children 0 and 1.
        for (int i = 0; i < tags.getChildCount() - 1; i++) {
            names.add(((TextView) tags.getChildAt(i).findViewById(R.id.tvPetName)).getText().toString());
        }
        return names;
    }

    private static View addButton(EditFavoritePetActivity a) {
        ViewGroup tags = a.findViewById(R.id.avLayout);
        // The add button sits inside the last child of the tag layout.
        return tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.btnAddPet);
    }

    /** Picks the breed in the picker the add button opens, as a person taps through it; returns the intent it sends back. */
    private static Intent pickBreed(EditFavoritePetActivity a, String breed) {
        // The path goes from the add button to the category list, from the first category to the
        // breed list, and from a breed tap to the intent sent back.
        OnScreen.tap(addButton(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PetVarietiesBaseActivity.class.getName(), next.getComponent().getClassName());
        PetVarietiesBaseActivity base = Robolectric.buildActivity(PetVarietiesBaseActivity.class, next).setup().get();
        ListView categories = base.findViewById(R.id.lv_my_pet);
        OnScreen.tapItem(categories, 0);
        next = shadowOf(base).getNextStartedActivity();
        PetVarietiesActivity breeds = Robolectric.buildActivity(PetVarietiesActivity.class, next).setup().get();
        ListView list = breeds.findViewById(R.id.pinnedListview);
        // Waits for more than one row, because the list interleaves section headers with breeds
        // and loads them asynchronously.
        assertTrue(waitFor(() -> list.getCount() > 1));
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Section header rows are skipped; a row matches on its breed name.
            if (item instanceof PetItem && !((PetItem) item).isSection && breed.equals(((PetItem) item).pet.getVarieties())) {
                OnScreen.tapItem(list, i);
                return shadowOf(breeds).getNextStartedActivity();
            }
        }
        throw new AssertionError(breed + " not listed");
    }

    @Test
    public void aBreedIsAddedThroughThePickerOneRemovedAfterALongPressAndTheListSaved() {
        ActivityController<EditFavoritePetActivity> c = open("泰迪");
        EditFavoritePetActivity a = c.get();
        Intent back = pickBreed(a, "柯基");
        assertEquals(EditFavoritePetActivity.class.getName(), back.getComponent().getClassName());
        // Clear-top and single-top send the result back to the existing editor, and c.newIntent
        // delivers it as the system would.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        c.newIntent(back);
        assertEquals(List.of("泰迪", "柯基"), tags(a));

        ViewGroup tags = a.findViewById(R.id.avLayout);
        // A long press puts the tags into edit mode; seen waits until a delete icon is actually
        // shown.
        OnScreen.seen(tags.getChildAt(0).findViewById(R.id.tvPetName)).performLongClick();
        OnScreen.seen(a.findViewById(R.id.avLayout).findViewById(R.id.ivDelete));
        // In edit mode a tap removes the tapped tag, so only "柯基" is left.
        OnScreen.tap(tags.getChildAt(0).findViewById(R.id.tvPetName));
        assertEquals(List.of("柯基"), tags(a));

        OnScreen.tap(a.findViewById(R.id.tvTitleRight));
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("柯基", profile(userId).getFavorite_pet());
    }

    @Test
    public void atMostSixAndNeverAnEmptyListAndATapOutsideEditModeRemovesNothing() {
        // With null favourites no tags are shown, and saving is refused with a toast.
        EditFavoritePetActivity a = open(null).get();
        assertEquals(0, tags(a).size());
        OnScreen.tap(a.findViewById(R.id.tvTitleRight));
        assertEquals("请先添加喜欢的宠物类型", ShadowToast.getTextOfLatestToast());

        a = open("泰迪,柯基,柴犬,橘猫,龙猫,刺猬").get();
        ViewGroup tags = a.findViewById(R.id.avLayout);
        // Outside edit mode this tap removes nothing, so all six tags remain.
        OnScreen.tap(tags.getChildAt(0).findViewById(R.id.tvPetName));
        assertEquals(6, tags(a).size());
        // A seventh add is refused with a toast, and the picker is never opened.
        OnScreen.tap(addButton(a));
        assertEquals("最多添加6只宠物", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
