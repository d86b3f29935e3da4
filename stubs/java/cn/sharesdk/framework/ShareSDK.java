// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not served here). There is no
// platform to set up, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
