/*
 * Turns the app's social actions into server requests. Follow and unfollow carry the current user
 * and a target user. Praise, favourite, view and heart all go to one action endpoint, told apart
 * by an action id and an add/remove status. The single shared instance keeps no state of its own,
 * and every call reads the stored user id afresh, so a login or logout applies to the next
 * request. The praise and favourite toggles take their status from the VideoInfo as it stands, so
 * if that object is not updated after a success, the next tap sends the same status again.
 */
package com.garnonia.chongwu.component.control;

import android.content.Context;
import android.text.TextUtils;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

/**
 * 社交操作：登录检查、关注、点赞、收藏、浏览和送爱心。
 * Every request goes through RequestManager to WebControl's social endpoints, sent as the stored
 * "user_id". The return value is RequestManager's: false when the network is down.
 */
public class SocialController {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static SocialController instance;

	private SocialController() {
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized SocialController getInstance() {
		if (instance == null) {
			instance = new SocialController();
		}
		return instance;
	}

	/**
	 * 已登录返回true；未登录时弹出登录提示框并返回false
	 */
	public boolean checkLogin(Context context) {
		// A missing (null) or empty stored id both count as logged out.
		if (!TextUtils.isEmpty(SharedPrefsManager.getInstance().getString("user_id"))) {
			return true;
		}
		ShareManager.getInstance().showNotLoginDialog(context);
		return false;
	}

	/**
	 * 关注
	 */
	public boolean follow(String targetUserId, RespondCallback callback) {
		return RequestManager.getInstance().sendRequest("social_setUserSocialForFollow", userParams(targetUserId), callback);
	}

	/**
	 * 取消关注
	 */
	public boolean unFollow(String targetUserId, RespondCallback callback) {
		return RequestManager.getInstance().sendRequest("social_setUserSocialForUnFollow", userParams(targetUserId), callback);
	}

	/**
	 * 点赞或取消点赞：is_praise为1（已赞）时取消
	 */
	public boolean setPraise(VideoInfo videoInfo, RespondCallback callback) {
		// Only is_praise == 1 selects remove; 0 or any other value sends add.
		String status = videoInfo.getIs_praise() == 1 ? ActionParams.STATUS_REMOVE : ActionParams.STATUS_ADD;
		return sendAction(videoInfo.getCamera_id(), ActionParams.ACTION_ID_PRAISE, status, null, true, callback);
	}

	/**
	 * 收藏或取消收藏：已收藏时取消
	 */
	public boolean send_collection(VideoInfo videoInfo, RespondCallback callback) {
		String status = videoInfo.isCollection() ? ActionParams.STATUS_REMOVE : ActionParams.STATUS_ADD;
		return sendAction(videoInfo.getCamera_id(), ActionParams.ACTION_ID_FAVORITE, status, null, true, callback);
	}

	/**
	 * 记录一次浏览，结果不提示
	 */
	public boolean setVideoView(String cameraId) {
		// Passes false for the error toast and a callback that does nothing, so a failed view
		// record goes unnoticed by the user.
		return sendAction(cameraId, ActionParams.ACTION_ID_VIEW, ActionParams.STATUS_ADD, null, false, new RespondCallback() {
			@Override
			public void onOK(RespondInitial respondInitial) {
			}

			@Override
			public void onFail(RespondInitial respondInitial) {
			}
		});
	}

	/**
	 * 送出heartNum个爱心
	 */
	public boolean send_heart(VideoInfo videoInfo, int heartNum, RespondCallback callback) {
		// The count is sent as its decimal text, e.g. 5 becomes "5"; no range check is made here.
		return sendAction(videoInfo.getCamera_id(), ActionParams.ACTION_ID_HEART, ActionParams.STATUS_ADD, String.valueOf(heartNum), true, callback);
	}

	/**
	 * Used only by the follow endpoints; no camera, action or status fields are set.
	 */
	private ActionParams userParams(String targetUserId) {
		ActionParams params = new ActionParams();
		params.setUserId(SharedPrefsManager.getInstance().getString("user_id"));
		params.setTargetUserId(targetUserId);
		return params;
	}

	/**
	 * heartNum is null for every action except the heart one; showErrorToast is passed straight to
	 * RequestManager, and only setVideoView passes false.
	 */
	private boolean sendAction(String cameraId, String actionId, String status, String heartNum, boolean showErrorToast, RespondCallback callback) {
		ActionParams params = new ActionParams();
		params.setUserId(SharedPrefsManager.getInstance().getString("user_id"));
		params.setCameraId(cameraId);
		params.setAction_id(actionId);
		params.setStatus(status);
		params.setHeart_num(heartNum);
		return RequestManager.getInstance().sendRequest("social_setActionForSocialCamera", params, showErrorToast, callback);
	}
}
