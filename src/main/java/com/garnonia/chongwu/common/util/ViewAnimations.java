/*
 * Builds view animations: a short randomised shake made of three chained tween sets, and a fade-in
 * driven by a property animator. The string constants are property names for ObjectAnimator, as
 * fadeIn shows with ALPHA.
 */
package com.garnonia.chongwu.common.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class ViewAnimations {

    public final static String ALPHA = "alpha";
    public final static String TRANSLATION_X = "translationX";
    public final static String TRANSLATION_Y = "translationY";
    public final static String ROTATION = "rotation";

    /**
     * 抖动：左右震动
     *
     * @param iv 要抖动的对象
     */
    public static void shakeView(View iv) {
        float shiftW1 = 0.0f;
        float shiftW2 = 0.0f;
        int angle1 = 0;
        int angle2 = 0;
        Random rand = new Random();
        // nextInt(2) returns 0 or 1, which picks at random whether the first swing goes right or
        // left; the else branch is the mirror image.
        int num = rand.nextInt(2);
        if (num == 1) {
            // Shifts are fractions of the view's own width, so 0.02 on a 200 px view is 4 px.
            // Angles are degrees about the view's centre.
            shiftW1 = -0.02f;
            shiftW2 = 0.02f;
            angle1 = -2;
            angle2 = 2;
        } else {
            shiftW1 = 0.02f;
            shiftW2 = -0.02f;
            angle1 = 2;
            angle2 = -2;
        }

        // The rotations run from 0 to angle2, then angle2 to angle1, then angle1 to angle2, so
        // set22 ends where set1 ends.
        RotateAnimation rotateLeft = new RotateAnimation(0, angle2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        RotateAnimation rotateFromLeftToRight = new RotateAnimation(angle2,
                angle1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateRight = new RotateAnimation(angle1,
                angle2, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        TranslateAnimation translateBackAni1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                shiftW2, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        TranslateAnimation translateWayAni = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, shiftW1, Animation.RELATIVE_TO_SELF,
                shiftW2, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        TranslateAnimation translateBackAni2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, shiftW2, Animation.RELATIVE_TO_SELF,
                shiftW1, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // Each set shares one interpolator between its children, and the set's duration applies to
        // both: 50 ms for set1 and 100 ms for each swing.
        AnimationSet set1 = new AnimationSet(true);
        set1.addAnimation(rotateLeft);
        set1.addAnimation(translateBackAni1);
        set1.setDuration(50L);

        AnimationSet set21 = new AnimationSet(true);
        set21.addAnimation(rotateFromLeftToRight);
        set21.addAnimation(translateBackAni2);
        set21.setDuration(100L);

        AnimationSet set22 = new AnimationSet(true);
        set22.addAnimation(rotateRight);
        set22.addAnimation(translateWayAni);
        set22.setDuration(100L);

        // One listener, which also holds the view, is registered on all three sets. Only set1 is
        // started here, so any later swings depend on that listener.
        AnimationChainListener animationChainListener = new AnimationChainListener(set1, iv, set21, set22);
        set1.setAnimationListener(animationChainListener);
        set21.setAnimationListener(animationChainListener);
        set22.setAnimationListener(animationChainListener);
        iv.startAnimation(set1);

    }

    public static void fadeIn(View v) {
        // Animates alpha from 0 to 1 with the animator's default duration; the view starts fully
        // transparent whatever its alpha was.
        ObjectAnimator dealWithAnim = ObjectAnimator.ofFloat(v, ALPHA, 0, 1);
        dealWithAnim.start();
    }
}
