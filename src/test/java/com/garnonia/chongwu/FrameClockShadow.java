package com.garnonia.chongwu;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on a phone, time passes between two frames of a scroll animation. Robolectric's
 * clock stands still while the looper runs, so a runnable that reposts itself until its Scroller
 * finishes (the pull-to-refresh header) would never end. Each reading is one frame later.
 */
@Implements(AnimationUtils.class)
public class FrameClockShadow {
    private static long frames;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + 16 * frames++;
    }
}
