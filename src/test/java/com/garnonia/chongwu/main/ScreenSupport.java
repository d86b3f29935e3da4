package com.garnonia.chongwu.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a person sees of a screen: frames drawn as time passes, the page in view, the texts on screen. */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /**
     * The host's part of showing a window: the main looper runs and each step draws one frame, as a
     * phone does (a pager moves to its new page in its draw calls), until the condition holds.
     */
    public static boolean showFrames(Activity activity, BooleanSupplier condition) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        return AppTestSupport.waitFor(() -> {
            window.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** The activity that {@code from} starts next (waits for it); null when it starts none. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The page of the pager that is in view. */
    public static View pageInView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    /** The home screen is up: the circle tab's feed has loaded and its pull-to-refresh header is back. */
    public static boolean homeUp(Activity home) {
        View feed = home.findViewById(R.id.rotate_header_list_view_frame);
        View banner = home.findViewById(R.id.viewPager);
        return feed instanceof PtrFrameLayout && OnScreen.atRest((PtrFrameLayout) feed)
                && banner instanceof ViewPager && ((ViewPager) banner).getChildCount() > 0;
    }

    /** No request of the app is still on its way: every request thread is idle. */
    public static boolean requestsDone() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("MyAsyncTask") && thread.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    /** The texts on screen, top to bottom: visible TextViews inside the window's bounds. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
