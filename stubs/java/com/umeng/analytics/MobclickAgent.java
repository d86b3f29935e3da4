// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. Analytics are not collected
// here: the calls do nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
