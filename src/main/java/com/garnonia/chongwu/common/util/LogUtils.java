/*
 * warn and error always reach android.util.Log. debug, info, verbose, logWtf and print write only
 * when logEnabled is true, and the shown code never sets it.
 */
package com.garnonia.chongwu.common.util;

import android.util.Log;

/**
 * 日志工具类 - 替代系统Log 增加系统开关控制
 *
 */
public class LogUtils {

    private static boolean debugEnabled = false;	// 调试输出模式开关
    /**
     * Copied from debugEnabled once, when the class loads. Both are private and never reassigned
     * here, so the gated methods stay silent.
     */
    private static boolean logEnabled = debugEnabled;		// log开关

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void print(String logStr){
        if(logEnabled){
            System.out.println(logStr);
        }

    }
    /**
     * 调试信息
     *
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {

        if (logEnabled) {
            Log.d(tag, msg);
        }

    }

    /**
     * 输出信息
     *
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {

        if (logEnabled) {
            Log.i(tag, msg);
        }

    }

    /**
     * 详细信息
     *
     * @param tag
     * @param msg
     */
    public static void verbose(String tag, String msg) {

        if (logEnabled) {
            Log.v(tag, msg);
        }

    }

    public static void logWtf(String tag, String msg) {
        if (logEnabled) {
            Log.wtf(tag, msg);
        }
    }
}
