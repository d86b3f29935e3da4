/*
 * Reacts to each global layout pass by measuring the gap between the root view's height and the
 * bottom of the visible window frame. This gap grows when something such as the soft keyboard
 * covers the window. The first small gap is kept as the activity's baseline in counter. Large gaps
 * resize the emotion panel and set unusedFlag, and the following small gap hides the panel.
 */
package com.garnonia.chongwu.main;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReleaseActivity activity;

    KeyboardLayoutListener(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // 获取当前页面窗口的显示范围
        activity.emotionView.getWindowVisibleDisplayFrame(rect);
        int _counter = activity.emotionView.getRootView().getHeight() - rect.bottom;
        // The baseline is captured only once, while readyFlag is still set. A gap of exactly 300
        // is neither stored here nor treated as large below.
        if (activity.readyFlag && _counter < 300) {
            activity.counter = _counter;
            activity.readyFlag = false;
        }

        // Only the part of the gap above the baseline is passed on. For example, a gap of 900 with
        // a baseline of 120 calls adjustEmotionHeight(780).
        if (_counter > 300) {
            activity.unusedFlag = true;
            activity.adjustEmotionHeight(_counter - activity.counter);
        } else {
            // The emotion panel is hidden only on the first small gap after a large one.
            if (activity.unusedFlag) activity.emotionView.setVisibility(View.GONE);
            activity.unusedFlag = false;
        }
    }
}
