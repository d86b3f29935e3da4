// Stand-in for the Umeng analytics SDK's com.umeng.analytics.social.UMPlatformData (its platform names).
package com.umeng.analytics.social;

public class UMPlatformData {
    public enum UMedia {
        TENCENT_QQ, TENCENT_QZONE, WEIXIN_FRIENDS, WEIXIN_CIRCLE, SINA_WEIBO
    }
}
