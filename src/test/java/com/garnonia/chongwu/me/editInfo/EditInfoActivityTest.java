/*
 * Drives the profile overview activity under Robolectric against a local API server that is
 * started, and logged into with a new account, for each test. Checks then read the server's own
 * copy of the profile through ProfileTestSupport.profile. Each test opens the activity with that
 * profile in the "user_info" extra and waits for the first refresh to finish before it touches any
 * view. The tests cover reloading on resume and on pull, the editor intent each row starts, the
 * camera-to-crop avatar flow and its preview, the pet-years wheel, and how sex, a long signature
 * and an unset address are shown.
 */
package com.garnonia.chongwu.me.editInfo;

import static com.garnonia.chongwu.AppTestSupport.call;
import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static com.garnonia.chongwu.me.editInfo.ProfileTestSupport.profile;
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
import android.view.View;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.me.editInfo.editLocation.EditProvinceActivity;

import java.io.FileOutputStream;

import localserver.LocalApiServer;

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

/** The profile overview: shown and refreshed from the server, the editors it opens, avatar and pet years. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private LocalApiServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so no profile change carries over from
        // one test to the next.
        server = AppTestSupport.startServer();
        // login returns the new user's id, and the nickname given here is the one the first test
        // expects in tvUserName.
        userId = AppTestSupport.login(server, "13900090901", "小白");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<EditInfoActivity> open() {
        Intent intent = new Intent().putExtra("user_info", profile(userId));
        ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class, intent).setup();
        // setup starts the first load with the swipe layout refreshing, so waiting for it to stop
        // makes later assertions read the server's data.
        waitFor(() -> !c.get().swipeLayout.isRefreshing());
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the user id on the caller's object before sending, so one params object can be reused
     * with a single field changed, as the first test does.
     */
    private void update(RPClassUser params) {
        params.setUser_id(userId);
        call("user_updateUserForUsermain", params);
    }

    @Test
    public void overviewShowsAndRefreshesTheProfileAndOpensEachEditor() {
        RPClassUser params = new RPClassUser();
        params.setOften_appear("公园");
        update(params);
        ActivityController<EditInfoActivity> c = open();
        EditInfoActivity a = c.get();
        assertEquals("小白", OnScreen.read(a.findViewById(R.id.tvUserName)));
        assertEquals(userId, OnScreen.read(a.findViewById(R.id.tvUserID)));
        assertEquals("公园", OnScreen.read(a.findViewById(R.id.tvOftenHaunt)));

        params.setOften_appear("海边");
        update(params);
        // Pausing then resuming makes the overview reload; the assertion waits because the new
        // value arrives asynchronously.
        c.pause().resume();
        assertTrue(waitFor(() -> "海边".equals(text(a, R.id.tvOftenHaunt))));

        // The three arrays are read together by index: tapping rows[i] must start screens[i] with
        // editInfo_type types[i]. For example, layoutUserAge must start EditAgeActivity with type
        // 3, and the last two rows expect 0, the getIntExtra default.
        int[] rows = {R.id.layoutUserName, R.id.layoutUserSex, R.id.layoutUserAge, R.id.layoutSign, R.id.layoutJob,
                R.id.layoutConstellation, R.id.layoutOftenHaunt, R.id.layoutHobby, R.id.layoutLikePet, R.id.layoutUserAdd};
        Class<?>[] screens = {EditTextActivity.class, EditListActivity.class, EditAgeActivity.class, EditTextActivity.class,
                EditTextActivity.class, EditListActivity.class, EditTextActivity.class, EditTextActivity.class,
                EditFavoritePetActivity.class, EditProvinceActivity.class};
        int[] types = {1, 2, 3, 5, 6, 7, 8, 9, 0, 0};
        for (int i = 0; i < rows.length; i++) {
            OnScreen.tap(a.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent its own tap started.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("editInfo_type", 0));
            // Only the last row, the address, carries "addressJson"; every other editor receives
            // the profile as "user_info".
            assertNotNull(next.getSerializableExtra(i == rows.length - 1 ? "addressJson" : "user_info"));
        }
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedSavedAndPreviewed() throws Exception {
        EditInfoActivity a = open().get();
        OnScreen.tap(a.findViewById(R.id.layoutUserIcon));
        // Tapping the avatar row shows a choice dialog whose button1 is the take-photo option.
        TextView takePhoto = ShadowDialog.getLatestDialog().findViewById(R.id.button1);
        assertEquals("拍照", OnScreen.read(takePhoto));
        OnScreen.tap(takePhoto);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked to write to this URI, so the test writes a 40x40 PNG to its path to
        // stand for the photo.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the activity has to use the output URI it already
        // passed to the camera.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request must work on the same file the camera wrote.
        assertEquals(photo, crop.intent.getData());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Upload and profile save run after the crop result asynchronously; the toast marks that
        // both have finished.
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        String image = profile(userId).getImage();
        // The saved image URL points at the local server's port, showing the picture was uploaded
        // there rather than kept as a local path.
        assertTrue(image, image.startsWith("http://127.0.0.1:" + server.port() + "/"));
        assertEquals(image, a.avatarPath);

        OnScreen.tap(a.findViewById(R.id.ivUserIcon));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        View photoView = preview.findViewById(R.id.photo_view);
        // The preview dialog has to be laid out before its width can be compared with the
        // activity's decor view width.
        waitFor(() -> photoView.getWidth() > 0);
        OnScreen.seen(photoView);
        assertEquals(a.getWindow().getDecorView().getWidth(), photoView.getWidth());
        assertNotNull(((android.widget.ImageView) photoView).getDrawable());
    }

    @Test
    public void yearsKeepingPetsArePickedOnTheWheelAndSaved() {
        EditInfoActivity a = open().get();
        OnScreen.tap(a.findViewById(R.id.layoutKeepPetYears));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The test relies on wheel index 13 being the item shown as "3年".
        OnScreen.seen((widget.wheel.WheelView) picker.findViewById(R.id.wv_age)).setSelection(13);
        OnScreen.tap(picker.findViewById(R.id.tv_complete));
        assertEquals("3年", OnScreen.read(a.findViewById(R.id.tvKeepPetYears)));
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("3年", profile(userId).getRaisingpets_time());
    }

    @Test
    public void rowsShowSexLongSignatureAndAnUnsetAddressAsTheRulesSay() {
        EditInfoActivity a = open().get();
        // A newly logged-in account shows 男 for sex and empty text for the address and the
        // signature.
        assertEquals("男", OnScreen.read(a.findViewById(R.id.tvUserSex)));
        assertEquals("", text(a, R.id.tvUserAdd));
        assertEquals("", text(a, R.id.tvSign));

        RPClassUser params = new RPClassUser();
        params.setSex("2");
        params.setExplain("今天天气很好我们去公园");
        update(params);
        // autoRefresh stands for a pull, and the wait ends when the reload has finished.
        a.swipeLayout.autoRefresh();
        assertTrue(waitFor(() -> !a.swipeLayout.isRefreshing()));
        assertEquals("女", OnScreen.read(a.findViewById(R.id.tvUserSex)));
        // The 11-character signature is shown as its first 8 characters followed by "...".
        assertEquals("今天天气很好我们...", OnScreen.read(a.findViewById(R.id.tvSign)));
    }
}
