/*
 * Starts OAuth login and user-info requests for QQ, WEIXIN and SINA through UMShareAPI and routes
 * every result to one AuthCallback through an AuthListenerAdapter created with this object. The
 * callback field is package-visible so the adapter can read it at event time; it may stay null, in
 * which case results are dropped. The activity is held weakly and read again on each call.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 用来管理第三方授权，目前仅限微信、微博、QQ
 */
public class ThirdPartyAuth {
    private UMShareAPI shareApi = null;
    private WeakReference<Activity> activityRef;
    AuthCallback callback = null;
    /**
     * Initialized before the constructor body runs, so all auth and info calls share this one
     * listener.
     */
    private UMAuthListener authListener = new AuthListenerAdapter(this);

    public ThirdPartyAuth(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        shareApi = UMShareAPI.get(activityRef.get());
    }

    /**
     * @param callback 参考{@link AuthCallback}
     */
    public ThirdPartyAuth(Activity activity, AuthCallback callback) {
        this(activity);
        this.callback = callback;
    }

    // QQ授权
    public void authQq() {
        shareApi.doOauthVerify(activityRef.get(), SHARE_MEDIA.QQ, authListener);
    }

    // 微信授权
    public void authWeixin() {
        shareApi.doOauthVerify(activityRef.get(), SHARE_MEDIA.WEIXIN, authListener);
    }

    // 新浪授权
    public void authSina() {
        shareApi.doOauthVerify(activityRef.get(), SHARE_MEDIA.SINA, authListener);
    }

    // QQ登录用户信息
    public void getQqInfo() {
        shareApi.getPlatformInfo(activityRef.get(), SHARE_MEDIA.QQ, authListener);
    }

    // 微信登录用户信息
    public void getWeixinInfo() {
        shareApi.getPlatformInfo(activityRef.get(), SHARE_MEDIA.WEIXIN, authListener);
    }

    // 新浪登录用户信息
    public void getSinaInfo() {
        shareApi.getPlatformInfo(activityRef.get(), SHARE_MEDIA.SINA, authListener);
    }

    /**
     * onAcitivtyResult()方法中调用此方法
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * actionId and userInfo come straight from the library's listener without change.
     */
    public interface AuthCallback {
        void onComplete(int actionId, Map<String, String> userInfo);

        void onError(int actionId, Throwable throwable);

        void onCancel(int actionId);
    }
}
