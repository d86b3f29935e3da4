/*
 * Listens to a nineoldandroids animation for MainPagerActivity. When the animation ends, it hides
 * mainFunctionLayout with GONE if that layout is still visible. The start, cancel and repeat
 * callbacks do nothing.
 */
package com.garnonia.chongwu.main;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class MainPagerAnimListener implements com.nineoldandroids.animation
        .Animator.AnimatorListener {
    final MainPagerActivity activity;

    MainPagerAnimListener(MainPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (activity.mainFunctionLayout.getVisibility() == View.VISIBLE) {
            activity.mainFunctionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
