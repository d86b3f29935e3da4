/*
 * Static helpers that query ConnectivityManager and TrafficStats for the presence of a network, a
 * coarse network type code and a traffic total in kilobytes. getTotalTrafficKb uses the app uid
 * from MyApplication.aboutPhoneInfo only to test whether per-uid counters are supported; the
 * amounts it adds are device-wide totals.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.garnonia.chongwu.component.application.MyApplication;

import java.util.Locale;

/**
 * 有关网络连接检查的工具类
 */
public class NetworkUtils {

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_MOBILE_NET = 3;

    /**
     * 获取设备收发的总网络流量KB（当前应用不支持流量统计的方向计为0）
     */
    public static long getTotalTrafficKb() {
        // Integer division per direction, so 1,500 received bytes count as 1 KB; a direction
        // reporting UNSUPPORTED for this uid adds 0.
        long flow = TrafficStats.getUidRxBytes(MyApplication.aboutPhoneInfo.getUid()) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
        flow += TrafficStats.getUidTxBytes(MyApplication.aboutPhoneInfo.getUid()) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);//转为KB
        return flow;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the presence of active network info is tested; isConnected is not consulted.
        if (info != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 0：没有网络或未知 1：WIFI网络 2：其他移动网络（如CMWAP） 3：net接入点的移动网络（如CMNET）
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // A mobile network with empty extra info stays 0; otherwise extra info containing
            // "net" in any case, e.g. "CMNET", gives 3 and anything else, e.g. "cmwap", gives 2.
            // Types other than mobile and wifi also give 0.
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase(Locale.getDefault()).contains("net")) {
                    netType = NETWORK_MOBILE_NET;
                } else {
                    netType = NETWORK_MOBILE;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETWORK_WIFI;
        }
        return netType;
    }



}
