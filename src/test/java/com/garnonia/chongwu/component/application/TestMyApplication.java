package com.garnonia.chongwu.component.application;

import android.provider.Settings;

/**
 * The device's part under Robolectric, which uses this class in place of MyApplication: a phone
 * has an ANDROID_ID, Robolectric's settings start without one.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        super.onCreate();
    }
}
