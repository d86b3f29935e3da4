/*
 * Shares a camera's content to social platforms through the social SDK. getShareInfo asks the
 * server for share data by camera id, then either copies the share link to the clipboard or passes
 * title, text, thumbnail and link to shareTo. shareTo maps the platform key to an SDK platform,
 * builds a ShareAction and reports the outcome both as a toast and as a text message through the
 * StringCallback. The host Activity must forward onActivityResult so the SDK can finish the share.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.port.StringCallback;
import com.garnonia.chongwu.component.application.MyApplication;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class UmengShareUtil {
	private UMShareAPI mShareAPI = null;
	private WeakReference<Activity> mCtx;
	
	/**
	 * Platform keys for shareTo and getShareInfo; COPY is acted on only in getShareInfo, where it
	 * copies the link instead of sharing.
	 */
	public static final String QZONE="QZONE";
	public static final String COPY="copy";
	public static final String SINA="SINA";
	public static final String QQ="QQ";
	public static final String WEIXIN="WEIXIN";
	public static final String WEIXIN_CIRCLE="WEIXIN_CIRCLE";

	public UmengShareUtil(Activity context) {
		mCtx = new WeakReference<Activity>(context);
		mShareAPI = UMShareAPI.get(mCtx.get());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A plat outside the five share keys, COPY included, leaves m null, so nothing is shared and
	 * listener is never called; a null plat makes the string switch throw NullPointerException.
	 */
	public void shareTo(final String title, String explain, String url_image, String url, String plat,
			final StringCallback listener) {
		SHARE_MEDIA m = null;
		UMPlatformData.UMedia media = null;
		// Appended to the target URL per channel: "qq" for QQ and Qzone, "wx" for both Weixin
		// targets, empty for Sina; e.g. url "U" shared to WEIXIN_CIRCLE becomes "U/share_type/wx",
		// and to SINA "U/share_type/".
		String share_type="";
		switch (plat) {
		case QZONE:
			m = SHARE_MEDIA.QZONE;
			media = UMPlatformData.UMedia.TENCENT_QZONE;
			share_type="qq";
			break;
		case SINA:
			m = SHARE_MEDIA.SINA;
			media = UMPlatformData.UMedia.SINA_WEIBO;
			break;
		case QQ:
			m = SHARE_MEDIA.QQ;
			media = UMPlatformData.UMedia.TENCENT_QQ;
			share_type="qq";
			break;
		case WEIXIN:
			m = SHARE_MEDIA.WEIXIN;
			media = UMPlatformData.UMedia.WEIXIN_FRIENDS;
			share_type="wx";
			break;
		case WEIXIN_CIRCLE:
			m = SHARE_MEDIA.WEIXIN_CIRCLE;
			media = UMPlatformData.UMedia.WEIXIN_CIRCLE;
			share_type="wx";
			break;
		}
		LogUtils.debug("", "Plat=" + plat);
		if (m != null) {
			// The thumbnail is loaded from url_image and scaled to 200x200.
			UMImage image = new UMImage(mCtx.get(), url_image);
			image.resize(200, 200);
			// A null or empty title is replaced by two spaces, and the app launcher icon is
			// attached as an extra image.
			ShareAction action = new ShareAction(mCtx.get()).setPlatform(m).withText(explain)
					.withTitle(TextUtils.isEmpty(title)?"  ":title)
					.withMedia(image)
					.withExtra(new UMImage(mCtx.get(), R.mipmap.ic_app_launcher))
					.withTargetUrl(url+"/share_type/"+share_type);

			// Each outcome shows a toast and passes the same text to listener, so callers receive
			// a success, failure or cancel message string rather than a status code.
			mShareAPI.doShare(mCtx.get(), action, new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA share_media) {
					LogUtils.info("UmengShare", "shareTo_onComplete");
					ToastUtils.showToast("分享成功");
					if (listener != null) {
						listener.onResult("分享成功");
					}
				}

				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					LogUtils.error("UmengShare", "shareTo_onError" + throwable.toString());
					ToastUtils.showToast("分享失败");
					if (listener != null) {
						listener.onResult("分享失败");
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media) {
					LogUtils.error("UmengShare", "onCancel");
					ToastUtils.showToast("分享取消");
					if (listener != null) {
						listener.onResult("分享取消");
					}
				}
			});
		}
	}

	/**
	 * platform_name must not be null, since it is compared with equals. The response tag must be
	 * JSON holding a "source" object with explain, image_mini, url_share and share_tag; bad JSON
	 * or a missing key falls into the catch below.
	 */
	public void getShareInfo(final String platform_name, String camera_id, final StringCallback listener) {
		RPClassCamera rp = new RPClassCamera();
		rp.setCamera_id(camera_id);
		RequestManager.getInstance().sendRequest("camera_getShareDataByCameraId", rp, new RespondCallback() {
			@Override
			public void onOK(RespondInitial result) {
				try {
					JSONObject source = new JSONObject(result.getTag()).getJSONObject("source");

					String explain = source.getString("explain");
					String image_mini = source.getString("image_mini");
					String url_share = source.getString("url_share");
					String title = source.getString("share_tag");

					// Copy branch: puts url_share on the clipboard via the application context and
					// shows a toast; listener is not called here.
					if (platform_name.equals("copy")) {
						ClipboardManager clip = (ClipboardManager) MyApplication.getInstance()
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setPrimaryClip(ClipData.newPlainText("text", url_share));
						ToastUtils.showToast("已复制到剪贴板");
					} else {
						shareTo(title, explain, image_mini, url_share, platform_name, listener);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast("分享失败");
					if (listener != null) {
						listener.onResult("分享失败");
					}
				}
			}

			@Override
			public void onFail(RespondInitial result) {
			}
		});
	}

}
