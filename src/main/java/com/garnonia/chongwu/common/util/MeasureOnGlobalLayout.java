/*
 * One-shot global layout listener that unregisters itself on the first layout pass and reports the
 * view's laid-out height and width, in that order, to a DensityUtils.MeasureCallback.
 */
package com.garnonia.chongwu.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class MeasureOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;


    final DensityUtils.MeasureCallback callback;

    MeasureOnGlobalLayout(View view, DensityUtils.MeasureCallback callback){
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        callback.onMeasured(view.getHeight(), view.getWidth());
    }
}
