package com.garnonia.chongwu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

/**
 * What a person can do with a screen: tap, long-press, type into and read only a view that is on it. Each call
 * first scrolls the view into view where a parent scrolls, then fails when the view is not shown or
 * has no visible area inside its window.
 */
public final class OnScreen {
    private OnScreen() {
    }

    /** The view, scrolled into view; fails when a person can't see it. */
    public static <T extends View> T seen(T view) {
        if (view == null) {
            throw new AssertionError("the view is not on this screen");
        }
        settle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        Rect area = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(area) || area.isEmpty()) {
            throw new AssertionError(name(view) + " is not on screen (shown " + view.isShown() + ", area " + area.toShortString() + ")");
        }
        return view;
    }

    /** A person's tap on the view. */
    public static void tap(View view) {
        seen(view).performClick();
        settle();
    }

    /** A person types the text into the field (it replaces what the field held). */
    public static void type(TextView field, CharSequence text) {
        seen(field).requestFocus();
        field.setText(text);
        settle();
    }

    /** The text that a person reads on the view. */
    public static String read(TextView view) {
        return seen(view).getText().toString();
    }

    /** Whether the view shows the text; once it does, fails when a person can't see it. For waiting on a text. */
    public static boolean shows(TextView view, String text) {
        return text.equals(view.getText().toString()) && seen(view) != null;
    }

    /**
     * The pull-to-refresh layout is at rest: not loading and its header closed again. The library starts a reload
     * (a pull or autoRefresh) only then, so a person waits for this before a step whose result rests on one.
     */
    public static boolean atRest(PtrFrameLayout layout) {
        return !layout.isRefreshing() && layout.getContentView().getTop() == layout.getPaddingTop();
    }

    /** The row at the position of the list or grid, scrolled into view. */
    public static View row(AdapterView<?> list, int position) {
        seen(list).setSelection(position);
        seen(list); // the frames that lay the list out at its new position
        return seen(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** A person scrolls the list to the row at the position and taps it. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** A person scrolls the list to the row at the position and holds a finger on it. */
    public static void longPress(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The row at the position of the recycler list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        seen(list).scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return seen(holder == null ? null : holder.itemView);
    }

    /** Lets the window lay out what changed, as the next frame on a phone does. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        return id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
