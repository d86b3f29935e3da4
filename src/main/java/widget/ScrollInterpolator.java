/*
 * Quintic ease-out curve: with u = t - 1 it returns u^5 + 1, so t = 0.5 gives 0.96875.
 */
package widget;

import android.view.animation.Interpolator;

final class ScrollInterpolator implements Interpolator {
    ScrollInterpolator() {
    }

    public float getInterpolation(float t) {
        t -= 1.0f;
        return (((t * t) * t) * (t * t)) + 1.0f;
    }
}
