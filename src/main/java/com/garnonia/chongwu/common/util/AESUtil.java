/*
 * Builds encrypted request tokens. A plain value is joined with the stored timestamp and a GUID,
 * then passed with the fixed key to AESHelper, or with the key and an IV to EncryptionUtils.
 */
package com.garnonia.chongwu.common.util;

import android.text.TextUtils;

import com.garnonia.chongwu.common.net.AESHelper;

import java.util.UUID;

public class AESUtil {

    private static final String SERVER_APPKEY = "YOUR_SERVER_APPKEY";
    private static final String SERVER_IV = "YOUR_SERVER_IV";
    private static SharedPrefsManager shareUtil = SharedPrefsManager.getInstance();


    public static String getTimeStamp() {
        String timeStamp = shareUtil.getString("timeStamp");
        return timeStamp;
    }

    public static String getGuid() {
        String guid = UUID.randomUUID().toString();
        return guid;
    }

    public static String getAESU_4_original(String original, String guid) {
        String timeStamp = getTimeStamp();
        // With no stored timestamp, the original value stands in for it. So "abc" with guid g
        // encrypts "abc+abc;g".
        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = original;
        }
        return AESHelper.encrypt(original + "+" + timeStamp + ";" + guid, SERVER_APPKEY);
    }

    public static String getAESU_5_original(String original) {
        return EncryptionUtils.encryptString(original, SERVER_APPKEY, SERVER_IV);
    }

    public static String getAESU_5_original(String original, String guid) {
        String timeStamp = getTimeStamp();
        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = original;
        }
        // This variant joins the parts with "+" only and uses the guid's first 16 characters as
        // the IV. A UUID string from getGuid has 36 characters, but a guid shorter than 16 makes
        // substring throw.
        return EncryptionUtils.encryptString(original + "+" + timeStamp + "+" + guid, SERVER_APPKEY, guid.substring(0, 16));
    }
}
