/*
 * Application subclass that runs first in the process. onCreate stores itself as the static
 * instance, records device info in aboutPhoneInfo, then sets up the crash handler, image loader,
 * database, location client and chat manager in that order. Static fields hold process-wide state
 * that other classes read.
 */
package com.garnonia.chongwu.component.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.brivobex.chat.ChatManager;
import com.garnonia.chongwu.common.entity.AboutPhoneInfo;
import com.garnonia.chongwu.common.location.service.LocationService;
import com.garnonia.chongwu.common.util.CrashHandler;
import com.garnonia.chongwu.common.util.ImageUtils;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局实例，并完成各工具类的初始化
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 所有已创建且未销毁的页面，由BaseActivity维护
     */
    public static List<Activity> all_Activities = new ArrayList<Activity>();

    /**
     * 当前在前台的页面
     */
    public static Activity currentActivity;

    /**
     * 本机信息
     */
    public static AboutPhoneInfo aboutPhoneInfo = new AboutPhoneInfo();

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: SharedPrefsManager and the other utils read it when they load.
        instance = this;
        aboutPhoneInfo.setUid(Process.myUid());
        // The ANDROID_ID secure setting is what is stored in the phoneImei field.
        aboutPhoneInfo.setPhoneImei(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        CrashHandler.getInstance().init(this);
        ImageUtils.initImageLoader(this);
        LitePal.initialize(this);
        LocationService.init(this);
        ChatManager.getInstance().init(this);
    }

    /**
     * 获取本应用的包信息
     */
    public PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        // Flag 0 asks for basic package info only. The checked exception comes from the platform
        // API, so callers must catch it.
        return getPackageManager().getPackageInfo(getPackageName(), 0);
    }
}
