// Stand-in for PhotoView's com.bm.library.PhotoView (the library is not served here): an ImageView that
// zooms out of and back into the spot another image held. It has no pinch zoom.
package com.bm.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    static final int DURATION = 340;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Where the view shows on the screen. */
    public static Info getImageViewInfo(ImageView view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Info(new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()));
    }

    /** Turns the zoom gestures on; this stand-in has none, so there is nothing to do. */
    public void enable() {
    }

    /** The obfuscated name of enable() that the code also calls. */
    public void a() {
        enable();
    }

    /** Grows the view out of the spot in info. */
    public void animaFrom(Info info) {
        RectF to = getImageViewInfo(this).rect;
        setScale(info.rect, to);
        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(DURATION).setListener(null).start();
    }

    /** Shrinks the view back into the spot in info, then runs done. */
    public void animaTo(Info info, final Runnable done) {
        RectF from = getImageViewInfo(this).rect;
        float sx = from.width() > 0 ? info.rect.width() / from.width() : 1;
        float sy = from.height() > 0 ? info.rect.height() / from.height() : 1;
        animate().translationX(info.rect.centerX() - from.centerX()).translationY(info.rect.centerY() - from.centerY())
                .scaleX(sx).scaleY(sy).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (done != null) done.run();
                    }
                }).start();
    }

    private void setScale(RectF from, RectF to) {
        setTranslationX(from.centerX() - to.centerX());
        setTranslationY(from.centerY() - to.centerY());
        setScaleX(to.width() > 0 ? from.width() / to.width() : 1);
        setScaleY(to.height() > 0 ? from.height() / to.height() : 1);
    }
}
