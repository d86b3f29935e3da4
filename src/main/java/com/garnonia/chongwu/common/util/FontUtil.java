/*
 * Loads typefaces from the application's bundled font assets on first request and keeps each in a
 * static field, so later calls return the same Typeface object. MyApplication.getInstance() must
 * be available before the first call.
 */
package com.garnonia.chongwu.common.util;

import android.graphics.Typeface;

import com.garnonia.chongwu.component.application.MyApplication;

public class FontUtil {
    private static Typeface tf_helvetica_lt_55_roman;
    private static Typeface tf_helvetica_lt_35_thin;
    private static Typeface tf_noto_sans_hans_demilight;
    private static Typeface tf_msyh;
    private static Typeface tf_msyhbd;

    public static Typeface get_lt_55(){
        if(tf_helvetica_lt_55_roman==null){
            // The path is relative to the assets folder, so a missing file fails here on the first
            // call, not at startup.
            tf_helvetica_lt_55_roman = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Helvetica_LT_55_Roman.ttf");
        }
        return tf_helvetica_lt_55_roman;
    }

    public static Typeface get_lt_35(){
        if(tf_helvetica_lt_35_thin ==null){
            tf_helvetica_lt_35_thin = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Helvetica_LT_35_Thin.ttf");
        }
        return tf_helvetica_lt_35_thin;
    }


    public static Typeface get_NotoSansHans_DemiLight(){
        if(tf_noto_sans_hans_demilight ==null){
            tf_noto_sans_hans_demilight = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/NotoSansHans-DemiLight.otf");
        }
        return tf_noto_sans_hans_demilight;
    }

}
