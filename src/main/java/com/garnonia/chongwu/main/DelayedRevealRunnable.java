/*
 * When run, makes the emotion view of the activity behind the given ReleaseTouchListener visible,
 * reaching it through that listener's activity field.
 */
package com.garnonia.chongwu.main;

import android.view.View;

class DelayedRevealRunnable implements Runnable {

    final ReleaseTouchListener touchListener;

    DelayedRevealRunnable(ReleaseTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.activity.emotionView.setVisibility(View.VISIBLE);
    }
}
