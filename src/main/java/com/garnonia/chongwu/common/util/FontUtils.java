/*
 * Loads font files from the app assets on first use and caches each Typeface in a static field, so
 * later calls reuse the same object. Callers pass these to views that set their typeface.
 */
package com.garnonia.chongwu.common.util;

import android.graphics.Typeface;

import com.garnonia.chongwu.component.application.MyApplication;

public class FontUtils {

    /**
     * Each field stays null until its getter first runs; the getters read and set them without
     * locking.
     */
    private static Typeface thinTypeface;
    private static Typeface romanTypeface;
    private static Typeface demiLightTypeface;
    private static Typeface notoTypeface;


    public static Typeface getRomanTypeface() {
        if (romanTypeface == null) {
            romanTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Helvetica_LT_55_Roman.ttf");
        }
        return romanTypeface;
    }

    public static Typeface getThinTypeface() {
        if (thinTypeface == null) {
            thinTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Helvetica_LT_35_Thin.ttf");
        }

        return thinTypeface;
    }

    /**
     * 使用的是思源黑体
     *
     * @return
     */
    public static Typeface getDemiLightTypeface() {
        if (demiLightTypeface == null) {
            demiLightTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/NotoSansHans-DemiLight.otf");
        }

        return demiLightTypeface;
    }


}
