/*
 * One-shot pre-draw listener that removes itself from the observer it was given and reports the
 * view's measured height and width, in that order, to a DensityUtils.MeasureCallback. Returning
 * true lets the pending draw go ahead.
 */
package com.garnonia.chongwu.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class MeasureOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final ViewTreeObserver observer;
    final DensityUtils.MeasureCallback callback;

    final View view;

    MeasureOnPreDraw(ViewTreeObserver observer, DensityUtils.MeasureCallback callback, View view) {
        this.observer = observer;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        callback.onMeasured(view.getMeasuredHeight(), view.getMeasuredWidth());
        return true;
    }
}
