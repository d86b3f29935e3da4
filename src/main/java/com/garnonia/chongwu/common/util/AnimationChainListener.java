/*
 * Plays a chain of animations on one view: when the first set ends the second starts, and from
 * then on the second and third start each other in turn, so the pair loops until the view's
 * animation is replaced or cleared. It must be set as the listener on each set whose end should
 * start the next.
 */
package com.garnonia.chongwu.common.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 *
 * 连续动画
 *
 */
final class AnimationChainListener implements Animation.AnimationListener{
	//第一个动画
    final AnimationSet firstAnimation;

	//执行动画的目标控件
    final View targetView;

	//第二个动画
    final AnimationSet secondAnimation;

	//第三个动画
    final AnimationSet thirdAnimation;

    AnimationChainListener(AnimationSet anim1,View view,AnimationSet anim2,AnimationSet anim3){
		firstAnimation = anim1;
		targetView = view;
		secondAnimation = anim2;
		thirdAnimation = anim3;
	}

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
		if(firstAnimation == animation){
			targetView.startAnimation(secondAnimation);
		}else if(thirdAnimation == animation){
			targetView.startAnimation(secondAnimation);
		}else if (secondAnimation == animation){
			targetView.startAnimation(thirdAnimation);
		}
    }
}
