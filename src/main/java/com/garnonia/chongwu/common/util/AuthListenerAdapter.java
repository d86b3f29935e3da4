/*
 * Forwards authorization events from the library's UMAuthListener to the owning ThirdPartyAuth's
 * callback, dropping the platform argument and passing action id, user info or error through
 * unchanged. The owner's callback field is read at each event, so a callback set after
 * construction is still used, and an event is ignored while it is null.
 */
package com.garnonia.chongwu.common.util;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 将第三方授权回调转发给ThirdPartyAuth的AuthCallback
 */
class AuthListenerAdapter implements UMAuthListener {
    final ThirdPartyAuth owner;

    AuthListenerAdapter(ThirdPartyAuth owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int actionId, Map<String, String> userInfo) {
        if (owner.callback != null) owner.callback.onComplete(actionId, userInfo);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int actionId, Throwable throwable) {
        if (owner.callback != null) owner.callback.onError(actionId, throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int actionId) {
        if (owner.callback != null) owner.callback.onCancel(actionId);
    }
}
