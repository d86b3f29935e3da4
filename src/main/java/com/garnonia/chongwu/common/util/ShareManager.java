/*
 * Builds, shows and closes the app's modal dialogs: user cards, pickers, confirmations, the share
 * panel, video and photo viewers, text input and a loading spinner. One lazily created singleton
 * does this work, and it also registers a local broadcast receiver for finished shares. Nearly
 * every show method first calls dismissDialog() and then stores its new Dialog in the shared
 * dialog field, so only one such dialog is tracked at a time and a later call closes the earlier
 * one. The loading dialog lives in its own field and closes only through dismissLoadingDialog(),
 * so it can sit on top of the others, and the photo viewer keeps its Dialog in a local variable
 * that dismissDialog() never reaches. Clicks are handed to small listener objects built with this
 * manager plus the views or callbacks they need, and results reach callers through ActionCallback
 * or ConfirmCallback.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VersionBin;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.garnonia.chongwu.main.PetListAdapter;

import java.util.List;

import widget.BaseVideoPlayerRelativeLayout;
import widget.TextView_ZW;
import widget.TimeWheelDialog;
import widget.wheel.WheelView;

/**
 * Lets the deprecated calls used below, such as Display.getWidth() and getHeight(), compile
 * without warnings.
 */
@SuppressWarnings("deprecation")
public class ShareManager {
	/**
	 * The one shared instance, created on the first getInstance() call and kept for the life of
	 * the process.
	 */
	private static ShareManager instance;
	/**
	 * The dialog this manager currently tracks; each show method replaces it after dismissing the
	 * old one. It holds a Dialog built on some Activity, so that Activity stays reachable until
	 * the field is cleared or overwritten.
	 */
	Dialog dialog;
	
	/**
	 * Private, so every caller goes through getInstance() and shares the same dialog state.
	 */
	private ShareManager() {
		
	}

	/**
	 * Synchronized so two threads racing on the first call cannot each create an instance; after
	 * that it only returns the stored one.
	 */
	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}
	
	/**
	 * 取消页面dialog
	 */
	public void dismissDialog(){
		// Only a dialog that is still showing is dismissed and forgotten; one the user already
		// closed stays in the field until the next show call overwrites it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 *  隐藏Loading dialog
	 */
	public void dismissLoadingDialog() {
		// The field is left set after dismissal; showLoadingDialog calls this before building a
		// new spinner, so a showing one is closed first.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	/**
	 * Set while a page is registered for UploadVideoService's "ACTION_SHARE" broadcast.
	 */
	private ShareBroadcastReceiver shareReceiver;

	/**
	 * 注册分享广播：发布完成的视频由该页面分享
	 */
	public void register(Activity activity) {
		// Dropping any earlier receiver first keeps a single registration, so a finished share is
		// handled by the page registered last.
		unregister();
		shareReceiver = new ShareBroadcastReceiver(activity);
		// LocalBroadcastManager keys its instance on the application context, so registering here
		// with the Activity and unregistering below with MyApplication reach the same manager.
		LocalBroadcastManager.getInstance(activity).registerReceiver(shareReceiver, new IntentFilter("ACTION_SHARE"));
	}

	public void unregister() {
		// Does nothing when no receiver is registered, so a page may call it in teardown without
		// checking first.
		if (shareReceiver != null) {
			LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(shareReceiver);
			shareReceiver = null;
		}
	}
	
	/**
	 * Generic result hook; how many values arrive and of what type depends on the dialog that
	 * fires it, so the caller must know which dialog it opened.
	 */
	public interface ActionCallback {
		void onAction(Object...result);
	}
	
	/**
	 * Yes/no result hook shared by the affirm, edit and option dialogs.
	 */
	public interface ConfirmCallback {
		void onConfirm(boolean result);
	}
	
	/**
	 * 显示UserCard
	 * @param activity
	 * @param audience
	 */
	public void showAudienceDialog(BaseActivity activity, Audience audience) {
		// Closes any tracked dialog before the user card replaces it in the shared field.
		dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_audience);
		dialog.getWindow().setGravity(Gravity.TOP);
		// The card is the screen width less 77.4dp in pixels; with Gravity.TOP, y pushes the
		// window 140dp down from the top edge.
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(140);
		
		ImageView ivDefriend = (ImageView) dialog.findViewById(R.id.ivDefriend);
		ImageView ivReport = (ImageView) dialog.findViewById(R.id.ivReport);
		ImageView btnClose = (ImageView) dialog.findViewById(R.id.btnCancel);		
		TextView tvUserName = (TextView_ZW) dialog.findViewById(R.id.tvUserName);
		TextView tvUserSign = (TextView_ZW) dialog.findViewById(R.id.tvUserSign);		
		ImageView ivPet1 = (ImageView) dialog.findViewById(R.id.ivPet1);
		ImageView ivPet2 = (ImageView) dialog.findViewById(R.id.ivPet2);
		ImageView ivPet3 = (ImageView) dialog.findViewById(R.id.ivPet3);
		LinearLayout layoutSocialCount = (LinearLayout) dialog.findViewById(R.id.layoutSocialCount);
		RelativeLayout layoutFans = (RelativeLayout) dialog.findViewById(R.id.layoutFans);
		final TextView tvFans = (TextView_ZW) dialog.findViewById(R.id.tvFans);
		RelativeLayout layoutAttention = (RelativeLayout) dialog.findViewById(R.id.layoutAttention);
		final TextView tvAttention = (TextView_ZW) dialog.findViewById(R.id.tvAttention);
		RelativeLayout layoutPraise = (RelativeLayout) dialog.findViewById(R.id.layoutPraise);
		final TextView tvPraise = (TextView_ZW) dialog.findViewById(R.id.tvPraise);
		final TextView tvAddAttention = (TextView_ZW) dialog.findViewById(R.id.btnAddAttention);
		ImageView ivUserIcon = (ImageView) dialog.findViewById(R.id.ivUserIcon);
		final UserInfo user = audience.getUser();
		// One listener serves all eleven clickable views below and must tell them apart by the
		// view it receives; it also gets the card's user, the audience and the follow button.
		// layoutFans gets no listener.
		View.OnClickListener listener = new UserCardClickListener(this, activity, user, audience, tvAddAttention);
		ivDefriend.setOnClickListener(listener);
		ivReport.setOnClickListener(listener);
		btnClose.setOnClickListener(listener);
		ivPet1.setOnClickListener(listener);
		ivPet2.setOnClickListener(listener);
		ivPet3.setOnClickListener(listener);
		layoutSocialCount.setOnClickListener(listener);
		layoutAttention.setOnClickListener(listener);
		layoutPraise.setOnClickListener(listener);
		tvAddAttention.setOnClickListener(listener);
		ivUserIcon.setOnClickListener(listener);
		
		// Name, signature, counts and avatar come straight from the audience's UserInfo.
		tvUserName.setText(user.getNickname());
		tvUserSign.setText(user.getExplain());	
		
		tvFans.setText(user.getFans_count());
		tvAttention.setText(user.getFollow_count());
		tvPraise.setText(user.getPraise_count());
		
		ImageUtils.displayImage(user.getImage(), ivUserIcon);
		
		
		// 自己的不显示关注按钮和踢出观众
		if (SharedPrefsManager.getInstance().getString("user_id").equals(user.getUser_id())) {
			tvAddAttention.setVisibility(View.GONE);
			ivDefriend.setVisibility(View.GONE);
			ivReport.setVisibility(View.GONE);
		} else {
			// 已关注，add与cancel按钮显示切换
			if (user.getIs_follow() == 1) {
				// The selected state drives the button's look and the text is set to match; only
				// is_follow equal to 1 counts as followed, and any other value shows the add
				// label.
				tvAddAttention.setSelected(true);
				tvAddAttention.setText("已关注");
			} else {
				tvAddAttention.setSelected(false);
				tvAddAttention.setText("+关注");
			}
		}
				
		// Up to three pet slots are filled in list order. With two pets, slots one and two get
		// images and become visible, and slot three keeps the layout's visibility. Pets past the
		// third are not shown.
		if (audience.getPet().size() >= 1) {
			ImageUtils.displayImage(audience.getPet().get(0).getImage(), ivPet1);
			ivPet1.setVisibility(View.VISIBLE);
		}
		if (audience.getPet().size() >= 2) {
			ImageUtils.displayImage(audience.getPet().get(1).getImage(), ivPet2);
			ivPet2.setVisibility(View.VISIBLE);
		}
		if (audience.getPet().size() >= 3) {
			ImageUtils.displayImage(audience.getPet().get(2).getImage(), ivPet3);
			ivPet3.setVisibility(View.VISIBLE);
		}
		
		dialog.show();
		
	}
	 
	/** 
     * 将用户加入黑名单
     * @param reason
     * @param user
     */
	void addToBlacklist(String reason, UserInfo user) {
		// Request body: the logged-in user from preferences, the target user's id, status "2" and
		// the given reason as the remark.
		ActionParams actionParams = new ActionParams();
		actionParams.setUserId(SharedPrefsManager.getInstance().getString("user_id"));
		actionParams.setTargetUserId(user.getUser_id());
		actionParams.setStatus("2");
		actionParams.setRemark(reason);
		// Sent under the named action string; the reply goes to a handler built with this manager.
		RequestManager.getInstance().sendRequest("social_setOrPullOutUserForBlacklist", actionParams, new MessageResponseHandler(this));
	}
	
	/** 
     * 举报用户
     * @param remark
     * @param user
     */
	void reportUser(String remark, UserInfo user) {
		// Same sender and target fields as the blacklist call but no status, and the reply goes to
		// a different handler.
		ActionParams actionParams = new ActionParams();
		actionParams.setUserId(SharedPrefsManager.getInstance().getString("user_id"));
		actionParams.setTargetUserId(user.getUser_id());
		actionParams.setRemark(remark);
		RequestManager.getInstance().sendRequest("social_setReportForSocialUser", actionParams, new OtherMessageResponseHandler(this));
	}
	
	/**
	 * 关注开播方或取消
	 * @param user
	 * @param tvAddAttention
	 */
	void toggleFollow(UserInfo user, TextView tvAddAttention) {
		// A null user does nothing; otherwise is_follow equal to 1 sends an unfollow and any other
		// value sends a follow.
		if (user != null) {
			if (user.getIs_follow() == 1) {
				// Both handlers receive the user and the follow button along with this manager.
				SocialController.getInstance().unFollow(user.getUser_id(), new UnfollowResponseHandler(this, user, tvAddAttention));
			} else {
				SocialController.getInstance().follow(user.getUser_id(), new FollowResponseHandler(this, user, tvAddAttention));
			}
    	}
	}
	
	/**
	 * 弹出年龄选择对话框
	 * @param activity
	 * @param resultCallback
	 */
	public void showAgeSelectDialog(BaseActivity activity, final ActionCallback resultCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_age_select);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Full-width sheet at the bottom, using the activity's screenWidth truncated to int.
		dialog.getWindow().getAttributes().width = (int) activity.screenWidth;
		WheelView wv_age = (WheelView) dialog.findViewById(R.id.wv_age);

		// 110 entries: indices 0 to 10 hold 1 to 11 months and indices 11 to 109 hold 1 to 99
		// years, so position 0 is "1个月", position 10 is "11个月", position 11 is "1年" and position
		// 109 is "99年".
		String[] items = new String[110];

		for (int i = 1; i < 12; i++) {
			items[i - 1] = i + "个月";
		}
		int months = items.length;

		for (int i = 1; i < 100; i++) {
			// The offset of 10 puts year 1 right after month 11, at index 11, so no slot is left
			// empty between the two runs.
			items[i + 10] = i + "年";
		}
		
		TimeWheelDialog.WheelViewAdapter mAdapter = new TimeWheelDialog.WheelViewAdapter(activity, items);
		wv_age.setAdapter(mAdapter);

		// Cancel only closes the dialog; no callback is fired.
		dialog.findViewById(R.id.tvCancel).setOnClickListener(new DismissOnClickListener(this));
		// The wheel itself is passed to the listener, so the position is read when complete is
		// tapped rather than when the dialog opens.
		dialog.findViewById(R.id.tv_complete).setOnClickListener(new WheelPickClickListener(this, wv_age, resultCallback));
		dialog.show();
	}

	/**
	 *  弹出时间选择对话框，origin为0时使用当前时间
	 */
	public void showTimeWheelDialog(Activity activity, long origin, TimeWheelDialog.TimeSelectedListener listener) {
		this.dismissDialog();
		if (origin == 0) {
			origin = System.currentTimeMillis();
		}
		// TimeWheelDialog takes its start time as a date string formatted by DateUtils, not as
		// milliseconds.
		dialog = new TimeWheelDialog(activity, R.style.dialog_transparent_style, DateUtils.formatDate(origin));
		if (dialog instanceof  TimeWheelDialog) {
			((TimeWheelDialog) dialog).setListener(listener);
			((TimeWheelDialog) dialog).show();
		}
	}

	/**
	 *  举报或加入黑名单对话框，type为1时加入黑名单
	 */
	public void showReportDialog(BaseActivity activity, int type, final ActionCallback actionCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_report);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		// Same width as the other cards but only 40dp from the top, leaving room for the keyboard
		// under the text field.
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(40);
		
		TextView_ZW tvTitle = (TextView_ZW) dialog.findViewById(R.id.tvName);
		EditText etContent = (EditText) dialog.findViewById(R.id.etContent);
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		// Any type other than 1 gives the report form. Only the title and hint change, and the
		// same confirm listener serves both, so the caller's callback must know which action it
		// asked for.
		if (type == 1) {
			tvTitle.setText("加入黑名单");
			etContent.setHint("必须关小黑屋嘛？ 亲...给个理由呗。");
		} else {
			tvTitle.setText("举报反馈");
			etContent.setHint("坚决打击，举报有理哟！");
		}
		
		btnCancel.setOnClickListener(new DismissOnClickListener(this));
		// The listener gets the EditText itself and reads its text when OK is pressed.
		btnOK.setOnClickListener(new ReasonConfirmClickListener(this, etContent, actionCallback));
		
		dialog.show();
	}
	
	/**
	 *  只有内容的信息对话框
	 */
	public void showInfoDialogSimple(BaseActivity activity,
			String content) {
		// Passing null for title and sub-content leaves both of those lines hidden.
		this.showInfoDialog(activity, null, content, null);
	}
	
	/**
	 *  信息对话框，标题和副内容为空时不显示
	 */
	public void showInfoDialog(BaseActivity activity, String title, String content, String subContent) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_info_general);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
		
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		TextView tvContent1 = (TextView) dialog.findViewById(R.id.tvContent1);
		
		tvContent.setText(content);
		tvContent1.setText(subContent);
		
		// Title and sub-content become visible only when non-empty; when null or empty they keep
		// the visibility the layout gives them.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		} 
		if (!TextUtils.isEmpty(subContent)) {
			tvContent1.setText(subContent);
			tvContent1.setVisibility(View.VISIBLE);
		}
		
		dialog.show();
	}
	
	/**
	 *  未登录提示对话框
	 */
	public void showNotLoginDialog(Context context) {
		this.dismissDialog();
		// Unlike most show methods this takes a plain Context, so it can be called from code that
		// holds no Activity.
		dialog = new Dialog(context, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_affirm);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
		
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		TextView_ZW tvContent = (TextView_ZW) dialog.findViewById(R.id.tvContent);
		
		tvContent.setText("不登录，没朋友哟");
		btnOK.setText("隆重登场");
		btnCancel.setText("闲逛溜达");
		
		// The OK listener is given the context; cancel needs only the manager.
		btnOK.setOnClickListener(new LoginOnClickListener(this, context));
		btnCancel.setOnClickListener(new CancelOnClickListener(this));
		
		dialog.show();
	}
	
	/**
	 *  帐号在别处登录时的提示对话框，没有当前Activity时直接打开主页
	 */
	public void showKickOffDialog() {
		// A worker thread with no Looper (the chat callback) gets one here to drive the dialog
		// below; the UI thread (MainPagerActivity opened with ACCOUNT_CONFLICT) uses its own.
		boolean ownLooper = Looper.myLooper() == null;
		if (ownLooper) {
			Looper.prepare();
		}
		this.dismissDialog();
		LogUtils.error("KickAff", "------- kick aff show   -----------------------");
		// The topmost Activity hosts the dialog; when there is none, the main page is launched
		// instead.
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (null == activity) {
			Intent intent = new Intent(MyApplication.getContext(), MainPagerActivity.class);
	        // Starting an Activity from the application context needs FLAG_ACTIVITY_NEW_TASK; the
	        // ACCOUNT_CONFLICT extra goes to MainPagerActivity.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("ACCOUNT_CONFLICT", true);
	        MyApplication.getContext().startActivity(intent);
		} else {
			dialog = new Dialog(activity, R.style.dialog_transparent_style);
			dialog.setContentView(R.layout.dialog_affirm);
			dialog.getWindow().setGravity(Gravity.TOP);
			dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
			dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
			
			Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
			Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
			TextView_ZW tvContent = (TextView_ZW) dialog.findViewById(R.id.tvContent);
			
			tvContent.setText("您的帐号已在别处登录!");
			// Only OK remains, so the user can close the notice but cannot refuse it.
			btnCancel.setVisibility(View.GONE);
			
			btnOK.setOnClickListener(new DismissOnClickListener(this));
			// The dismiss listener runs whichever way the dialog closes, by OK or the back key,
			// and is given the host Activity.
			dialog.setOnDismissListener(new LivePushDismissListener(this, activity));
			dialog.show();
			// On the worker thread Looper.loop() blocks from here on, handling the dialog's events,
			// until the dismiss listener quits this thread's Looper. The branch with no
			// top Activity never reaches this call.
			if (ownLooper) {
				Looper.loop();
			}
		}
	}
	
	/**
	 * 确认对话框，可选择是否显示取消按钮
	 * @param context
	 * @param msg
	 */
	public void showConfirmDialog(Activity context, String msg, boolean showConfirmBtn, final ActionCallback actionCallback) {
		dismissDialog();

	    dialog = new Dialog(context, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_affirm);
		// Touches outside do not close this dialog; it closes through its buttons or the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
		
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		TextView_ZW tvContent = (TextView_ZW) dialog.findViewById(R.id.tvContent);
		
		tvContent.setText(msg);
		btnOK.setText("确定");
		// Despite its name, showConfirmBtn controls the cancel button: false hides it and leaves
		// only OK.
		btnCancel.setVisibility(showConfirmBtn ? View.VISIBLE : View.GONE);
		btnCancel.setText("取消");
		
		// Only OK calls the caller's callback; cancel reports nothing back.
		btnOK.setOnClickListener(new CallbackOnClickListener(this, actionCallback));
		btnCancel.setOnClickListener(new ConfirmOnClickListener(this));
		
		dialog.show();
	}
	
	/**
	 *  确定/取消对话框，结果通过回调返回
	 */
	public void showAffirmDialog(BaseActivity activity, String content, final ConfirmCallback confirmCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_affirm);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
		
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		TextView_ZW tvContent = (TextView_ZW) dialog.findViewById(R.id.tvContent);
		
		tvContent.setText(content);
		
		// No and yes report through the same callback, and the cancel listener handles the back
		// key or any other cancel, so the caller gets a result however the dialog closes.
		btnCancel.setOnClickListener(new ConfirmNoClickListener(this, confirmCallback));
		btnOK.setOnClickListener(new ConfirmYesClickListener(this, confirmCallback));
		dialog.setOnCancelListener(new CancelCallbackListener(this, confirmCallback));
		
		dialog.show();
	}
	
	/**
	 * 只有确定按钮的提示框，关闭时回调
	 * @param activity
	 * @param content
	 * @param confirmCallback
	 */
	public void showAffirmNoCancelDialog(BaseActivity activity, String content, final ConfirmCallback confirmCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_affirm);

		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
		
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		// The cancel button is hidden, leaving OK as the only button.
		btnCancel.setVisibility(View.GONE);
		TextView_ZW tvContent = (TextView_ZW) dialog.findViewById(R.id.tvContent);
		
		tvContent.setText(content);
		
		// OK only dismisses; the result is reported by the dismiss listener below.
		btnOK.setOnClickListener(new DismissOnClickListener(this));
		// The dismiss listener runs on every dismissal: OK, the back key, or a later
		// dismissDialog() from another show call. So the callback fires in each of these cases.
		dialog.setOnDismissListener(new DialogDismissListener(this, confirmCallback));
		
		dialog.show();
	}

	/**
	 *  版本更新对话框
	 */
	public void showUpdateDialog(BaseActivity activity, String currentVersion, VersionBin bin) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_affirm_update);

		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);
		
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		TextView tvContent1 = (TextView) dialog.findViewById(R.id.tvContent1);
		
		// Title and second line are forced visible here, because both always carry text in this
		// dialog.
		tvTitle.setVisibility(View.VISIBLE);
		tvContent1.setVisibility(View.VISIBLE);
		
		tvTitle.setText("检测到新版本，是否更新？");
		tvContent.setText("当前版本：" + currentVersion);
		tvContent1.setText("新版本：" + bin.getVersion_name());
		
		// The update listener gets the VersionBin; cancel only closes.
		btnOK.setOnClickListener(new VersionUpdateClickListener(this, bin));
		btnCancel.setOnClickListener(new CloseOnClickListener(this));
		dialog.show();
	}
	
	/**
	 * 显示分享面板
	 * @param activity
	 * @param content
	 * @param width
	 */
	public void showShareDialogSimple(Activity activity, String content, int width) {
		// Delegates with the copy item shown.
		this.showShareDialogWithCopy(activity, content, width, false);
	}

	/**
	 * 显示分享面板
	 * @param activity
	 * @param content
	 * @param width
	 * @param hideLayoutCopy
	 */
	public void showShareDialogWithCopy(Activity activity, String content, int width, boolean hideLayoutCopy) {
		dismissDialog();
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_share_video, null);

		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Width comes from the caller in pixels; a touch outside the panel closes it.
		dialog.getWindow().getAttributes().width = width;
		dialog.setCanceledOnTouchOutside(true);
		
		// A new ShareHelper bound to this activity is made for each panel. The single listener
		// gets it, the content and the copy flag, and serves all six icons.
		ShareHelper shareHelper = new ShareHelper(activity);
		View.OnClickListener listener = new ShareClickListener(this, hideLayoutCopy, shareHelper, content);
		
		ImageView ivShareQQ = (ImageView) view.findViewById(R.id.ivShareQQ);
		ImageView ivShareQQZone = (ImageView) view.findViewById(R.id.ivShareQQZone);
		ImageView ivShareWechat = (ImageView) view.findViewById(R.id.ivShareWechat);
		ImageView ivShareWechatFriend = (ImageView) view.findViewById(R.id.ivShareWechatFriend);
		ImageView ivShareWeibo = (ImageView) view.findViewById(R.id.ivShareWeibo);
		ImageView ivShareCopy = (ImageView) view.findViewById(R.id.ivShareCopy);
		
		ivShareQQ.setOnClickListener(listener);
		ivShareQQZone.setOnClickListener(listener);
		ivShareWechat.setOnClickListener(listener);
		ivShareWechatFriend.setOnClickListener(listener);
		ivShareWeibo.setOnClickListener(listener);
		ivShareCopy.setOnClickListener(listener);
		// hideLayoutCopy hides the copy item, icon and name.
		((View) ivShareCopy.getParent()).setVisibility(hideLayoutCopy ? View.GONE : View.VISIBLE);
		
		dialog.show();
	}
	
	/**
	 *  全屏播放视频的对话框
	 */
	public void showVideoPlayDialog(BaseActivity activity, String url) {
		this.dismissDialog();
		View viewDialog = View.inflate(activity, R.layout.dialog_play_video, null);
		// Uses its own style and fills the screen with the activity's width and height.
		dialog = new Dialog(activity, R.style.customize_style);
		dialog.setContentView(viewDialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().getAttributes().width = (int) activity.screenWidth;
		dialog.getWindow().getAttributes().height = (int) activity.screenHeight;
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
		
		BaseVideoPlayerRelativeLayout videoPlayer = (BaseVideoPlayerRelativeLayout) dialog.findViewById(R.id.videPlayer);
		// The player height is the screen height times 4/3. The cast applies to screenHeight
		// before the integer math, so 1920 gives 2560 and 1000 gives 1333.
		videoPlayer.setWH((int) activity.screenWidth, (int) activity.screenHeight * 4 / 3);
		videoPlayer.setPlayUrl(url, "0");
		
		// A tap anywhere on the dialog's root view closes it.
		viewDialog.setOnClickListener(new CancelOnClickListener(this));
	}
	
	
	
	//----------------------------------------------------------------------------------
	//-------------------------照片浏览功能------------------------------------------------
	//----------------------------------------------------------------------------------
	
	/**
	 * 查看照片
	 * 
	 * @param activity
	 *            Activity
	 * @param clickImg
	 *            需要查看的照片对应的Img
	 */

	public void showPhotoDialog(Activity activity, ImageView clickImg) {
		// With a null local path the viewer shows the ImageView's own bitmap.
		this.showPhotoDialogWithUrl(activity, clickImg, null);
	}
	
	/**
	 * 查看照片
	 * 
	 * @param activity
	 *            Activity
	 * @param clickImg
	 *            需要查看的照片对应的Img
	 * @param localImg
	 * 			  本地文件路径
	 */

	public void showPhotoDialogWithUrl(Activity activity, ImageView clickImg, String localImg) {
		View layout = View.inflate(activity, R.layout.show_photoview_layout, null);
		// A local Dialog, not the shared field, so this viewer does not close other dialogs and is
		// not closed by dismissDialog().
		Dialog dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(layout);
		// Sized to the full display in pixels.
		dialog.getWindow().getAttributes().width = activity.getWindowManager().getDefaultDisplay().getWidth();
		dialog.getWindow().getAttributes().height = activity.getWindowManager().getDefaultDisplay().getHeight();
		
		FrameLayout parentView = (FrameLayout) layout.findViewById(R.id.parent_view);
		View bgView = layout.findViewById(R.id.bg_view);
		PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);		
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// 背景透明动画
		Animation anim = new AlphaAnimation(0, 1);
		// The background fades in over 260 ms; anim2 is the matching 260 ms fade-out, handed to
		// the click listener.
		anim.setDuration(260);
		
		Animation anim2 = new AlphaAnimation(1, 0);
		anim2.setDuration(260);
		
		// Nothing is shown when the thumbnail has no drawable yet.
		if (clickImg.getDrawable() != null) { 
			// Captures the thumbnail's position and size so the zoom can start from where the
			// image sits on screen.
			Info photoViewAttrs = PhotoView.getImageViewInfo(clickImg);
			if (localImg != null) {
				ImageUtils.displayLocalImage(localImg, photoView);
			} else {
				// Without a local path the drawable must be a BitmapDrawable, or this cast throws
				// ClassCastException.
				Bitmap bitmap = ((BitmapDrawable) clickImg.getDrawable()).getBitmap();
				photoView.setImageBitmap(bitmap);
			}

			parentView.setVisibility(View.VISIBLE);
			bgView.setVisibility(View.VISIBLE);
			photoView.a();
			bgView.startAnimation(anim);
			// animaFrom zooms in from the captured thumbnail geometry; the click listener gets the
			// same Info along with the fade-out, the dialog and the views.
			photoView.animaFrom(photoViewAttrs);
			photoView.setOnClickListener(new PhotoZoomClickListener(this, bgView, anim2, dialog, photoView, photoViewAttrs, parentView));
			// Window animations are turned off, so the fade and the zoom are the only transition.
			dialog.getWindow().setWindowAnimations(R.style.dialog_no_animation);
			dialog.show();
		}
	}
	
	//----------------------------------------------------------------------------------
	//----------------------------处理loading对话框相关函数------------------------------------
	//----------------------------------------------------------------------------------
	public Dialog loadingDialog;

	/**
	 * Full-screen overlay with a spinning image; it lives in its own field, apart from dialog, so
	 * opening or closing other dialogs leaves it alone.
	 */
	public void showLoadingDialog(Activity context) {
		this.dismissLoadingDialog();
		View dialogViewer = View.inflate(context, R.layout.show_dialog_loading,	null);
		loadingDialog = new Dialog(context, R.style.dialog_transparent_style);
		loadingDialog.setContentView(dialogViewer);

		// 设置宽高为屏幕的长和宽
		loadingDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth();
		// Sized to the whole screen, so it covers the page beneath.
		loadingDialog.getWindow().getAttributes().height = DensityUtils.getScreenHeight();
		ImageView viewImgbg = (ImageView) loadingDialog.findViewById(R.id.gifCircle);
		// The spin starts only when the layout shows the image.
		if (viewImgbg.getVisibility() == View.VISIBLE) {

			// With 0.5F relative to itself the pivot is the centre of the image and it spins in
			// place.
			RotateAnimation localRotateAnimation = new RotateAnimation(0.0F,
					360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			// 500 ms per turn, repeated without end, gives two full turns per second
			// until the dialog goes away. The linear interpolator keeps the speed even, with no
			// easing at the start of each turn.
			localRotateAnimation.setDuration(500L);
			localRotateAnimation.setInterpolator(new LinearInterpolator());
			localRotateAnimation.setRepeatCount(Animation.INFINITE);

			viewImgbg.startAnimation(localRotateAnimation);
		}

		// A tap anywhere on the overlay goes to DialogHideClickListener.
		dialogViewer.setOnClickListener(new DialogHideClickListener(this));
		loadingDialog.show();
	}
	
	/**
	 * 简单的文字输入框
	 */
	public void showCommentDialog(Activity activity) {
		this.dismissDialog();
		View view = View.inflate(activity, R.layout.dialog_edit_comment, null);
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(view);

		final EditText etComment = (EditText) view.findViewById(R.id.etComment);
		
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth();
		
		// The soft input mode is set on the Activity's window, and the keyboard is requested for
		// etComment before the dialog is shown.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etComment, 0);
		dialog.show();
	}
	
	/**
	 * 编辑视频内容的输入框
	 */
	public void showEditVideoDialog(BaseActivity activity, String content, final ActionCallback actionCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_edit_video);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		// Sits 40dp from the top, like the report card, leaving room for the keyboard.
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(40);
		
		EditText etContent = (EditText) dialog.findViewById(R.id.etContent);
		
		// Null or empty content leaves the field blank with the layout's hint.
		if (!TextUtils.isEmpty(content)) {
			etContent.setText(content);
		}
		
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		// The listener gets the EditText and reads its text when OK is pressed; cancel only
		// closes.
		btnOK.setOnClickListener(new InputConfirmClickListener(this, etContent, actionCallback));
		btnCancel.setOnClickListener(new CloseOnClickListener(this));
		
		dialog.show();
	}
	
	/**
	 * 选择视频相关的宠物
	 */
	public void showEditVideoPetDialog(BaseActivity activity, List<Pet> pets, Pet selectedPet, final ActionCallback actionCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_edit_video_pet);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		dialog.getWindow().getAttributes().y = DensityUtils.dp2px(40);
		
		// The adapter receives the current pet along with the list.
		PetListAdapter adapter = new PetListAdapter(activity, pets, selectedPet);
		GridView gvPhotoAlbum = (GridView) dialog.findViewById(R.id.gvPhotoAlbum);
		gvPhotoAlbum.setAdapter(adapter);
		
		// The listener gets the same pets list the adapter shows, so a tapped grid position maps
		// back to a Pet.
		gvPhotoAlbum.setOnItemClickListener(new ItemPickClickListener(this, actionCallback, pets));
		
		dialog.show();
	}
	
	//----------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------
	
	public void showChangeImageDialog(BaseActivity activity, Uri imageUri) {
		// A bottom sheet with two options and a cancel; one listener serves all three and receives
		// imageUri and the activity.
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_my_live_change_image);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		TextView btnPhotograph = (TextView) dialog.findViewById(R.id.button1);
		TextView btnPhotoAlbum = (TextView) dialog.findViewById(R.id.button2);
		TextView btnCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		
		View.OnClickListener clickListener = new PhotoPickClickListener(this, imageUri, activity);
		
		btnPhotograph.setOnClickListener(clickListener);
		btnPhotoAlbum.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);

		dialog.show();
	}
	
	/**
	 * Reuses the change-image layout, relabelling its two option buttons as edit and delete; one
	 * listener handles all three buttons for the given video.
	 */
	public void showVideoEditDialog(BaseActivity activity, final VideoInfo videoInfo, final ConfirmCallback confirmCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_my_live_change_image);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		TextView btnPhotograph = (TextView) dialog.findViewById(R.id.button1);
		TextView btnPhotoAlbum = (TextView) dialog.findViewById(R.id.button2);
		TextView btnCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		
		btnPhotograph.setText("编辑");
		btnPhotoAlbum.setText("删除");
		
		View.OnClickListener clickListener = new VideoOptionsClickListener(this, activity, videoInfo, confirmCallback);
		
		btnPhotograph.setOnClickListener(clickListener);
		btnPhotoAlbum.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);

		dialog.show();
	}
	
	/**
	 * Same reused layout and edit/delete labels as the video version, with a listener bound to the
	 * given pet and callback.
	 */
	public void showPetEditDialog(BaseActivity activity, final Pet pet, final ConfirmCallback confirmCallback) {
		this.dismissDialog();
		dialog = new Dialog(activity, R.style.dialog_transparent_style);
		dialog.setContentView(R.layout.dialog_my_live_change_image);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		TextView btnEdit = (TextView) dialog.findViewById(R.id.button1);
		TextView btnDelete = (TextView) dialog.findViewById(R.id.button2);
		TextView btnCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		
		btnEdit.setText("编辑");
		btnDelete.setText("删除");
		
		View.OnClickListener clickListener = new PetOptionClickListener(this, activity, pet, confirmCallback);
		
		btnEdit.setOnClickListener(clickListener);
		btnDelete.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);

		dialog.show();
	}
	
}
