/*
 * Plays a looping jiggle on a view. startDeleteAnimation picks a random starting side and runs a
 * 50 ms tilt-and-shift, then keeps swapping two 100 ms sets that swing the view between the two
 * extremes. The three sets are chained through their end callbacks; each callback checks which set
 * just finished and starts the next one on the same view. The string constants are ObjectAnimator
 * property names.
 */
package com.garnonia.chongwu.common.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class AnimationUtil {

    public static final String alpha = "alpha";
    public static final String rotation = "rotation";
    public static final String translationX = "translationX";
    public static final String translationY = "translationY";

    public static void startDeleteAnimation(final View v) {
        //随机决定抖动的起始方向
        Random random = new Random();
        // ra is 0 or 1. A value of 1 makes the first move a clockwise tilt of 2 degrees and a
        // shift right by 2% of the view's width; 0 mirrors both.
        int ra = random.nextInt(2);
        int rount_1 = 0;
        int rount_2 = 0;
        float move_1 = 0;
        float move_2 = 0;
        if (ra == 1) {
            rount_1 = 2;
            rount_2 = -2;
            move_1 = 0.02f;
            move_2 = -0.02f;
        } else {
            rount_1 = -2;
            rount_2 = 2;
            move_1 = -0.02f;
            move_2 = 0.02f;
        }
        // All rotations pivot on the view's centre (0.5, 0.5 of its own size). start_set ends at
        // rount_1/move_1, exactly where left_set begins, and left_set ends where right_set begins,
        // so the swing never jumps.
        RotateAnimation rotate_start = new RotateAnimation(0, rount_1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotate_left = new RotateAnimation(rount_1, rount_2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotate_right = new RotateAnimation(rount_2, rount_1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Only X moves. The fractions are of the view's own width, so on a 200 px wide view 0.02
        // is 4 px.
        TranslateAnimation move_start = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, move_1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation move_right = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                move_2, Animation.RELATIVE_TO_SELF, move_1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation move_left = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                move_1, Animation.RELATIVE_TO_SELF, move_2, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        // Passing true makes the rotation and the translation in each set share one interpolator.
        // The set's duration is applied to both children.
        final AnimationSet start_set = new AnimationSet(true);
        start_set.addAnimation(rotate_start);
        start_set.addAnimation(move_start);
        start_set.setDuration(50);
        final AnimationSet left_set = new AnimationSet(true);
        left_set.addAnimation(rotate_left);
        left_set.addAnimation(move_left);
        left_set.setDuration(100);
        final AnimationSet right_set = new AnimationSet(true);
        right_set.addAnimation(rotate_right);
        right_set.addAnimation(move_right);
        right_set.setDuration(100);

        // The three listeners are identical. Each checks which set ended: start or right leads to
        // left, and left leads to right, repeating for as long as each end callback fires.
        start_set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == start_set) {
                    v.startAnimation(left_set);
                } else if (animation == right_set) {
                    v.startAnimation(left_set);
                } else if (animation == left_set) {
                    v.startAnimation(right_set);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        left_set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == start_set) {
                    v.startAnimation(left_set);
                } else if (animation == right_set) {
                    v.startAnimation(left_set);
                } else if (animation == left_set) {
                    v.startAnimation(right_set);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        right_set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == start_set) {
                    v.startAnimation(left_set);
                } else if (animation == right_set) {
                    v.startAnimation(left_set);
                } else if (animation == left_set) {
                    v.startAnimation(right_set);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Only start_set is started here; every later step starts from the end callbacks above.
        v.startAnimation(start_set);
    }


    public static void rotateOb(View view) {
        ObjectAnimator.ofFloat(view, alpha, 0f, 1f);
    }
}
