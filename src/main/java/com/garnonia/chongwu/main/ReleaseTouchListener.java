package com.garnonia.chongwu.main;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ReleaseTouchListener implements View.OnTouchListener {

    final ReleaseActivity activity;

    ReleaseTouchListener(ReleaseActivity releaseActivity) {
        this.activity = releaseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The emotion panel is shown 300 ms after each touch. Returning false lets the view still handle
        // the touch.
        new Handler().postDelayed(new DelayedRevealRunnable(this), 300);

        return false;
    }
}
