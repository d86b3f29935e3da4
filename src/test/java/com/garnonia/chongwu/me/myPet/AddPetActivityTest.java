/*
 * Tests the add-pet screen, started through Robolectric against a local API server with a user
 * logged in during setUp. The first test taps save after each step to read the toast that asks for
 * the next missing field, in the order name, breed and photo. It then walks the breed picker
 * through its two screens and feeds a picked image back as an activity result. It sets the sex and
 * both dates and checks what the server stored. The second test opens an existing pet passed in as
 * an extra and checks that the birthday can never be later than the home date before saving the
 * edit.
 */
package com.garnonia.chongwu.me.myPet;

import static com.garnonia.chongwu.AppTestSupport.call;
import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.PetItem;
import com.garnonia.chongwu.common.entity.PetVarietiesBase;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.google.gson.Gson;

import java.io.FileOutputStream;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import widget.wheel.WheelView;

/** Adding a pet: photo, name, sex, breed from the picker, birthday and home date, each required field's message; editing one. */
@RunWith(RobolectricTestRunner.class)
public class AddPetActivityTest {
    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Each test logs in a new user, so that user's pet list starts out empty.
        userId = AppTestSupport.login(server, "13900090908", "小紫");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return OnScreen.read(a.findViewById(id));
    }

    /**
     * Returns the latest toast even when the tap showed none, so a missing toast reads as the
     * previous message.
     */
    private static String saveAndToast(AddPetActivity a) {
        OnScreen.tap(a.findViewById(R.id.btnSave));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks year-month-day on the wheel the row opens (the month and day as indexes from the first). */
    private static void pickDate(Activity a, int row, int year, int month, int day) {
        // The year wheel's index 0 is 1960 and month and day count from 1, so 2020-03-05 selects
        // indexes 60, 2 and 4.
        OnScreen.tap(a.findViewById(row));
        Dialog wheel = ShadowDialog.getLatestDialog();
        OnScreen.<WheelView>seen(wheel.findViewById(R.id.pv_year)).setSelection(year - 1960);
        OnScreen.<WheelView>seen(wheel.findViewById(R.id.pv_month)).setSelection(month - 1);
        OnScreen.<WheelView>seen(wheel.findViewById(R.id.pv_day)).setSelection(day - 1);
        OnScreen.tap(wheel.findViewById(R.id.tv_wheel_complete));
    }

    /**
     * Reads the first element of the server's "source" list; any JSON or Gson failure, including
     * an empty list, becomes an AssertionError so the test fails with the cause attached.
     */
    private Pet onlyPet() {
        PetEditParams params = new PetEditParams();
        params.setUserId(userId);
        params.setTargetUserId(userId);
        RespondInitial r = call("pet_getPetlistForPetMain", params);
        try {
            return new Gson().fromJson(new JSONObject(r.getTag()).getJSONArray("source").getJSONObject(0).toString(), Pet.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPetWithPhotoNameSexBreedAndDatesIsAddedAndEachMissingFieldIsAskedFor() throws Exception {
        ActivityController<AddPetActivity> c = Robolectric.buildActivity(AddPetActivity.class).setup();
        AddPetActivity a = c.get();
        // Clears anything started during set-up so that the next started activity is the breed
        // picker.
        shadowOf(a).clearNextStartedActivities();
        assertEquals("亲，宠宝宝叫什么?", saveAndToast(a));
        OnScreen.type(a.findViewById(R.id.etNickName), "咪咪");
        assertEquals("请选择宠物品种", saveAndToast(a));

        OnScreen.tap(a.findViewById(R.id.btnBreed));
        Intent next = shadowOf(a).getNextStartedActivity();
        // The asserted extra is the value the breed picker is started with.
        assertEquals(12, next.getIntExtra("editInfo_type", 0));
        PetVarietiesBaseActivity base = Robolectric.buildActivity(PetVarietiesBaseActivity.class, next).setup().get();
        ListView categories = base.findViewById(R.id.lv_my_pet);
        // Each category's image field holds a resource id as a decimal string; the loop maps it
        // back to the entry name and checks the category order.
        String[] icons = {"breed_dog", "breed_cat", "breed_rabbit", "breed_mouse", "breed_other"};
        for (int i = 0; i < icons.length; i++) {
            String id = ((PetVarietiesBase) categories.getItemAtPosition(i)).getImage();
            assertEquals(icons[i], base.getResources().getResourceEntryName(Integer.parseInt(id)));
        }
        // Index 1 is the cat category, whose breed list follows.
        OnScreen.tapItem(categories, 1); // 喵星人
        PetVarietiesActivity breeds = Robolectric.buildActivity(PetVarietiesActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
        ListView list = breeds.findViewById(R.id.pinnedListview);
        // The breed list loads asynchronously, so the scan waits for more than one entry.
        assertTrue(waitFor(() -> list.getCount() > 1));
        // The pinned list also holds entries that are not PetItem or have no pet, so the scan
        // looks for the first PetItem whose pet has this breed.
        int position = 0;
        while (!(list.getItemAtPosition(position) instanceof PetItem) || ((PetItem) list.getItemAtPosition(position)).pet == null
                || !"布偶猫".equals(((PetItem) list.getItemAtPosition(position)).pet.getVarieties())) {
            position++;
        }
        OnScreen.tapItem(list, position);
        // Delivers the intent that the breed list started back to the running add screen, which
        // fills in the breed.
        c.newIntent(shadowOf(breeds).getNextStartedActivity());
        assertEquals("布偶猫", text(a, R.id.tvBreed));
        assertEquals("请设置宠物头像", saveAndToast(a));

        // Tapping the icon opens a dialog whose button2 starts a pick intent that carries an
        // EXTRA_OUTPUT uri.
        OnScreen.tap(a.findViewById(R.id.ivPetIcon));
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri photo = gallery.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40x40 PNG at the output path, so the file is already there when the result
        // comes back.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data; the screen reads the image from the output path and sets
        // a.image once the upload finishes.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> a.image != null));

        // The test expects this button to save the pet with sex 2.
        OnScreen.tap(a.findViewById(R.id.rbSexMm));
        pickDate(a, R.id.btnBirthday, 2020, 3, 5);
        pickDate(a, R.id.btnGetHomeTime, 2021, 1, 2);
        assertEquals("2020-03-05", text(a, R.id.tvBirthday));
        assertEquals("2021-01-02", text(a, R.id.tvGetHomeTime));

        OnScreen.tap(a.findViewById(R.id.btnSave));
        assertTrue(waitFor(a::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Pet pet = onlyPet();
        assertEquals("咪咪", pet.getNickname());
        assertEquals(2, pet.getSex());
        assertEquals("布偶猫", pet.getVarieties());
        assertEquals("2020-03-05", pet.getBirthday());
        assertEquals("2021-01-02", pet.getHome_time());
        assertEquals(a.image, pet.getImage());
        // The stored image URL points at the local server, so the picked photo was uploaded there.
        assertTrue(pet.getImage(), pet.getImage().startsWith("http://127.0.0.1:" + server.port() + "/"));
    }

    @Test
    public void theBirthdayStaysNoLaterThanTheHomeDateAndAPetPassedInIsUpdated() {
        // The pet is created through the API with a birthday two months before its home date,
        // ready to be edited.
        PetEditParams params = new PetEditParams();
        params.setUserId(userId);
        params.setNickname("旺财");
        params.setSex("1");
        params.setVarieties("柴犬");
        params.setBirthday("2019-06-01");
        params.setHomeTime("2019-08-01");
        params.setImage("http://127.0.0.1:" + server.port() + "/media/none.png");
        call("pet_addPetForPetMain", params);

        // Passing the pet as an extra opens the screen in edit mode with its fields filled in.
        AddPetActivity a = Robolectric.buildActivity(AddPetActivity.class, new Intent().putExtra("pet", onlyPet())).setup().get();
        assertEquals("旺财", OnScreen.read(a.findViewById(R.id.etNickName)));
        // A birthday of 2019-09-01 would be after the home date 2019-08-01, so it is refused and
        // the old date stays.
        pickDate(a, R.id.btnBirthday, 2019, 9, 1);
        assertEquals("生日不能大于到家时间!", ShadowToast.getTextOfLatestToast());
        assertEquals("2019-06-01", text(a, R.id.tvBirthday));
        // A home date of 2019-05-01 would be before the birthday 2019-06-01, so it is refused as
        // well.
        pickDate(a, R.id.btnGetHomeTime, 2019, 5, 1);
        assertEquals("到家时间不能小于生日!", ShadowToast.getTextOfLatestToast());
        assertEquals("2019-08-01", text(a, R.id.tvGetHomeTime));
        // A birthday equal to the home date is accepted.
        pickDate(a, R.id.btnBirthday, 2019, 8, 1);
        assertEquals("2019-08-01", text(a, R.id.tvBirthday));

        OnScreen.tap(a.findViewById(R.id.btnSave));
        assertTrue(waitFor(a::isFinishing));
        // After saving, the list still holds one pet that keeps its sex and id, so the save
        // updated the pet and did not add another.
        Pet pet = onlyPet();
        assertEquals("2019-08-01", pet.getBirthday());
        assertEquals(1, pet.getSex());
        assertNotNull(pet.getPet_id());
    }
}
