/*
 * Waits for the end of the fade so the zoom panel stays visible while it fades; GONE then frees
 * its layout space. Start and repeat events are ignored.
 */
package com.garnonia.chongwu.main.live;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the zoom panel once its fade-out has ended.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final LivePushActivity activity;

    AnimationEndListener(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.zoomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
