package com.garnonia.chongwu.me.loginAndRegister;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.application.MyApplication;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: a clean slate of screens, typing and clicking. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** Screens and dialogs left over by earlier tests in the same JVM are no part of this one. */
    public static void forgetScreens() throws Exception {
        MyApplication.all_Activities.clear();
        ShareManager.getInstance().loadingDialog = null;
        Field dialog = ShareManager.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(ShareManager.getInstance(), null);
        ShadowToast.reset();
    }

    /** Screens started so far (home, by a login) are no part of what the test opens next. */
    public static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static void type(Activity activity, int id, String text) {
        OnScreen.type((EditText) activity.findViewById(id), text);
    }

    /** Clicks the view and returns the toast it shows at once. */
    static String click(Activity activity, int id) {
        ShadowToast.reset();
        OnScreen.tap(activity.findViewById(id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and waits for a toast (an answer of the server). */
    static String clickAndWaitToast(Activity activity, int id) {
        ShadowToast.reset();
        OnScreen.tap(activity.findViewById(id));
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
