/*
 * Wraps the social SDK's OAuth login and user-profile calls for QQ, Weixin and Sina Weibo behind
 * one object bound to an Activity. Every public call hands the shared umAuthListener to
 * UMShareAPI, which forwards complete, error or cancel to the optional UMListener without the
 * platform argument. The owning Activity must pass its onActivityResult into this object so the
 * SDK can deliver results.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UmengAuthLogin {
	private UMShareAPI mShareAPI = null;
	/**
	 * Held weakly so this helper does not keep a finished Activity alive; once it is collected,
	 * get() returns null and that null is what reaches the SDK.
	 */
	private WeakReference<Activity> mCtx;
	private UMListener mListener = null;

	public UmengAuthLogin(Activity context) {
		mCtx = new WeakReference<Activity>(context);
		mShareAPI = UMShareAPI.get(mCtx.get());
	}

	public UmengAuthLogin(Activity _ctx, UMListener listener) {
		this(_ctx);
		mListener = listener;
	}

	/**
	 * One adapter shared by all six calls; when no UMListener was given, results are discarded.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (mListener != null) {
				mListener.onComplete(action, data);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			if (mListener != null) {
				mListener.onError(action, t);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			if (mListener != null) {
				mListener.onCancel(action);
			}
		}
	};

	public void QQLogin() {
		mShareAPI.doOauthVerify(mCtx.get(), SHARE_MEDIA.QQ, umAuthListener);
	}

	public void WeixinLogin() {
		mShareAPI.doOauthVerify(mCtx.get(), SHARE_MEDIA.WEIXIN, umAuthListener);
	}

	public void WeiboLogin() {
		mShareAPI.doOauthVerify(mCtx.get(), SHARE_MEDIA.SINA, umAuthListener);
	}

	/**
	 * The profile map arrives through the same UMListener.onComplete as a login result, so the
	 * caller must know which call it made.
	 */
	public void QQUserInfo() {
		mShareAPI.getPlatformInfo(mCtx.get(), SHARE_MEDIA.QQ, umAuthListener);
	}

	public void WeixinUserInfo() {
		mShareAPI.getPlatformInfo(mCtx.get(), SHARE_MEDIA.WEIXIN, umAuthListener);
	}

	public void WeiboUserInfo() {
		mShareAPI.getPlatformInfo(mCtx.get(), SHARE_MEDIA.SINA, umAuthListener);
	}

	/**
	 * Call from the host Activity's onActivityResult so the SDK can hand the platform's outcome to
	 * umAuthListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/** auth callback interface **/
	public interface UMListener {
		void onComplete(int action, Map<String, String> data);

		void onError(int action, Throwable t);

		void onCancel(int action);
	}
}
