/*
 * Tests posting a photo through ReleaseActivity with RELEASE_TYPE 3. open() starts the page with
 * an image_path extra pointing at a file made by photo(), a 30x40 JPEG in the cache dir.
 * newestPost() asks the server for the first page of the public feed, ten per page, and returns
 * the camera object of the first entry. The test logs in, adds a pet, waits until location, pet
 * list and upload are ready, then works through the text limit, emoji panel, pet, location toggle
 * and share choice before sending and checking the feed entry.
 */
package com.garnonia.chongwu.main.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.main.ReleaseActivity;
import com.garnonia.chongwu.me.SocialTestSupport;

import localserver.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Releasing a photo (type 3): text, emoji, pet, location, share platform; the post shows in the feed. */
@RunWith(RobolectricTestRunner.class)
public class ReleasePhotoTest {

    /**
     * The extras are the pair the photo page sends: RELEASE_TYPE 3 and the photo's absolute path.
     */
    static ActivityController<ReleaseActivity> open(File photo) {
        Intent intent = new Intent().putExtra("RELEASE_TYPE", 3).putExtra("image_path", photo.getAbsolutePath());
        return Robolectric.buildActivity(ReleaseActivity.class, intent).setup();
    }

    static File photo(String name) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PhotographActivityTest.jpeg(30, 40));
        }
        return file;
    }

    /** The newest post of the public feed. */
    public static JSONObject newestPost() throws Exception {
        // Page size "10" and page index "1" go as strings; the response tag's "source" holds a
        // JSON array as a string, parsed a second time, and item 0 is taken, so an empty feed
        // throws.
        RPClassCamera p = new RPClassCamera();
        p.setPs("10");
        p.setPi("1");
        RespondInitial r = AppTestSupport.call("camera_getCameraForCameraList", p);
        JSONArray list = new JSONArray(new JSONObject(r.getTag()).getString("source"));
        return list.getJSONObject(0).getJSONObject("camera");
    }

    @Test
    public void releasePhotoWithPetLocationAndShare() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        AppTestSupport.login(server, "13900001201", "拍照人");
        SocialTestSupport.pet("豆豆");

        ActivityController<ReleaseActivity> controller = open(photo("shot.jpg"));
        ReleaseActivity activity = controller.get();
        TextView location = activity.findViewById(R.id.tvLocation);
        RecyclerView pets = activity.findViewById(R.id.recyclerView);
        // Location from the location stand-in; the owner and the user's pet from the server; the photo uploaded.
        assertTrue(AppTestSupport.waitFor(() -> location.getText().toString().contains("东城区")
                && pets.getAdapter().getItemCount() == 2 && ReflectionHelpers.getField(activity, "coverPath") != null));
        // Kept so the second location tap can be checked to restore exactly this text.
        String address = location.getText().toString();

        // Text: 140 characters at most, with a counter.
        EditText explain = activity.findViewById(R.id.etExplain);
        TextView counter = activity.findViewById(R.id.tvExplainNum);
        // Types 150 copies of one character; the field keeps 140 and the counter reads 140/140,
        // while three characters afterwards read 3/140, so the counter follows the current length.
        OnScreen.type(explain, new String(new char[150]).replace('\0', '字'));
        assertEquals(140, explain.length());
        assertEquals("140/140", OnScreen.read(counter));
        OnScreen.type(explain, "晒太阳");
        assertEquals("3/140", OnScreen.read(counter));

        // Emoji panel: opens after the keyboard hides; a tap on an emoji adds it to the text.
        OnScreen.tap(activity.findViewById(R.id.ivSmile));
        // The panel opens after a short delay once the keyboard hides; idling the main looper for
        // 300 ms runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View panel = activity.findViewById(R.id.emoView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = panel.findViewById(R.id.emoticons_grid);
        // Tapping grid item 0 inserts an emoji; the test checks only that the length has grown
        // past the 3 typed characters.
        OnScreen.tapItem(grid, 0);
        assertTrue(explain.length() > 3);

        // Pet: pick the user's pet (item 1; item 0 is the owner).
        OnScreen.tap(OnScreen.row(pets, 1));

        // Location: a tap hides it, a second tap shows it again.
        OnScreen.tap(location);
        // The first tap shows the close tip; the second restores the saved address.
        assertEquals(activity.getString(R.string.tips_location_close), OnScreen.read(location));
        OnScreen.tap(location);
        assertEquals(address, OnScreen.read(location));

        // Share platform: one at a time.
        OnScreen.tap(activity.findViewById(R.id.ivQQ));
        OnScreen.tap(activity.findViewById(R.id.ivWechat));
        // Choosing WeChat after QQ deselects QQ, so only one platform is selected.
        assertFalse(activity.findViewById(R.id.ivQQ).isSelected());
        assertTrue(activity.findViewById(R.id.ivWechat).isSelected());

        // Read before sending, since the text now holds the emoji as well as the typed words.
        String text = explain.getText().toString();
        OnScreen.tap(activity.findViewById(R.id.tvTitleRight));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        JSONObject post = newestPost();
        assertEquals(text, post.getString("explain"));
        // The photo post is stored with type_id "4", though the page was opened with RELEASE_TYPE
        // 3.
        assertEquals("4", post.getString("type_id"));
        assertEquals("豆豆", post.getJSONObject("photoalbum").getString("nickname"));
        assertTrue(post.get("address_json").toString().contains("东城区"));
        String image = post.getString("image");
        // An image URL under the server's media URL shows the photo was uploaded; the URL itself
        // is the failure message.
        assertTrue(image, image.startsWith(server.mediaUrl()));
    }
}
