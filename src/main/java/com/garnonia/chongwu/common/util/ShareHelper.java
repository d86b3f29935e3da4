/*
 * Drives social sharing from an activity through UMShareAPI. share maps a platform constant to a
 * SHARE_MEDIA value, builds a ShareAction with text, title, media and a target URL tagged with a
 * share type, and hands it to doShare with a ShareListener. shareCamera and shareActivity first
 * send a server request through RequestManager, passing this helper and the callback to
 * ShareInfoCallback or ShareInfoCopyCallback. The activity is held weakly and read again on each
 * use.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.Intent;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.port.StringCallback;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.j;

import java.lang.ref.WeakReference;

import org.apache.http.util.TextUtils;

/**
 * 分享的管理帮助类，用来处理Activity中的交互逻辑
 */

public class ShareHelper {
    // QQ好友
    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_QZONE = "QZONE";

    // 微信好友
    public static final String PLATFORM_WEIXIN = "WEIXIN";
    public static final String PLATFORM_WEIXIN_CIRCLE = "WEIXIN_CIRCLE";

    // 新浪微博
    public static final String PLATFORM_SINA = "SINA";

    // 分享到剪贴板
    public static final String PLATFORM_COPY = "copy";

    private UMShareAPI shareApi = null;
    /**
     * Weak so the helper does not keep a finished activity alive; each get() returns null once it
     * has been collected.
     */
    private WeakReference<Activity> activityRef;

    public ShareHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        shareApi = UMShareAPI.get(activityRef.get());
    }

    /**
     * onAcitivtyResult()方法中调用此方法
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    // 分享到微信、Qq等平台
    public void share(String title, String text, String imageUrl,
                      String targetUrl, String plat, final StringCallback callback) {
        SHARE_MEDIA platform = null;
        String shareType = "";
        // plat must not be null, since switching on a null String throws NullPointerException.
        // PLATFORM_COPY and unknown values leave platform null, so nothing is shared and the
        // callback is not called.
        switch (plat) {
            case PLATFORM_QQ:
                platform = SHARE_MEDIA.QQ;
                UMPlatformData.UMedia umQq = UMPlatformData.UMedia.TENCENT_QQ;
                shareType = "qq";
                break;
            case PLATFORM_QZONE:
                platform = SHARE_MEDIA.QZONE;
                UMPlatformData.UMedia umQzone = UMPlatformData.UMedia.TENCENT_QZONE;
                shareType = "qq";
                break;
            case PLATFORM_WEIXIN:
                platform = SHARE_MEDIA.WEIXIN;
                UMPlatformData.UMedia umWxFriend = UMPlatformData.UMedia.WEIXIN_FRIENDS;
                shareType = "wx";
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMPlatformData.UMedia umWxCircle = UMPlatformData.UMedia.WEIXIN_CIRCLE;
                shareType = "wx";
                break;
            // SINA leaves shareType empty, so the target URL ends in "/share_type/".
            case PLATFORM_SINA:
                platform = SHARE_MEDIA.SINA;
                UMPlatformData.UMedia umSinaWeiBo = UMPlatformData.UMedia.SINA_WEIBO;
                break;
        }
        LogUtils.debug("ShareTo", "Plat=" + plat);

        if (platform != null) {
            j imageMedia;
            imageMedia = new j(activityRef.get(), imageUrl);
            imageMedia.a(200, 200);
            // An empty or null title is replaced by two spaces; e.g. targetUrl "T" with WEIXIN
            // becomes "T/share_type/wx".
            ShareAction shareAction = new ShareAction(activityRef.get())
                    .setPlatform(platform)
                    .withText(text)
                    .withTitle(TextUtils.isEmpty(title) ? "  " : title)
                    .withMedia(imageMedia)
                    .withExtra(new j(activityRef.get(), R.mipmap.ic_app_launcher))
                    .withTargetUrl(targetUrl + "/share_type/" + shareType);
            shareApi.doShare(activityRef.get(), shareAction, new ShareListener(this, callback));
        }

    }

    /**
     * 分享摄像机
     *
     * @param shareChannel 分享渠道
     * @param cameraId     摄像机uid
     * @param callback     参见{@link StringCallback}
     */
    public void shareCamera(String shareChannel, String cameraId, final StringCallback callback) {
        shareCamera(shareChannel, "", cameraId, callback);
    }

    /**
     * 分享摄像机
     *
     * @param shareChannel 分享渠道
     * @param cameraId     摄像机uid
     * @param callback     参见{@link StringCallback}
     */
    public void shareCamera(String shareChannel, String comment, String cameraId, final StringCallback callback) {
        // 查询分享内容
        RPClassCamera params = new RPClassCamera();
        params.setCamera_id(cameraId);
        // Returns once the request is sent; the comment, channel and callback go to
        // ShareInfoCallback together with this helper.
        RequestManager.getInstance().sendRequest("camera_getShareDataByCameraId", params, new ShareInfoCallback(this, comment, shareChannel, callback));
    }

    /**
     * 分享活动
     *
     * @param shareChannel 分享渠道
     * @param activityId   活动id
     * @param callback     参见{@link StringCallback}
     */
    public void shareActivity(String shareChannel, String activityId, final StringCallback callback) {
        // 查询活动分享内容
        RPClassCamera params = new RPClassCamera();
        // The activity id travels in the camera_id field of the same parameter type used for
        // cameras.
        params.setCamera_id(activityId);
        // Uses ShareInfoCopyCallback instead of ShareInfoCallback and passes no comment.
        RequestManager.getInstance().sendRequest("camera_GetActivityShareData", params, new ShareInfoCopyCallback(this, shareChannel, callback));
    }
}
