/*
 * Converts between dp and px and reports the screen size from the application instance's display
 * metrics, so every call needs MyApplication.onCreate to have run.
 */
package com.garnonia.chongwu.common.util;

import android.util.DisplayMetrics;

import com.garnonia.chongwu.component.application.MyApplication;

/**
 * 屏幕尺寸与dp/px换算
 */
public class DensityUtils {

    /**
     * 测量完成时回调，先高后宽
     */
    public interface MeasureCallback {
        void onMeasured(int height, int width);
    }

    private static DisplayMetrics getMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values: 10dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / getMetrics().density;
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }
}
