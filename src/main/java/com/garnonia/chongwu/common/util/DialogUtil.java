/*
 * Builds and shows the app's pop-up dialogs through one lazily created shared instance: share
 * sheets, photo and edit menus, confirmations, report and blacklist forms, a user profile card,
 * pickers, a video player, an image preview and a loading overlay. Most show methods first call
 * disMissDialog and then store the new dialog in the single mDialog field, so opening one dialog
 * closes whichever was tracked before. Click handlers read that field when they are clicked, not
 * when they are built. Results go back through DialogListener or IOnAffirmListeners, or by
 * starting activities and sending requests. The image preview keeps its dialog in a local variable
 * and the loading overlay uses the separate loadDialog field, so neither replaces the mDialog slot
 * nor is closed with it.
 */
package com.garnonia.chongwu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.brivobex.BrivobexManage;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VersionBin;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.garnonia.chongwu.main.ReleaseActivity;
import com.garnonia.chongwu.main.live.LivePushActivity;
import com.garnonia.chongwu.me.fansAndAttention.AttentionActivity;
import com.garnonia.chongwu.me.fansAndAttention.FansActivity;
import com.garnonia.chongwu.me.loginAndRegister.LoginActivity;
import com.garnonia.chongwu.me.myPet.AddPetActivity;
import com.garnonia.chongwu.me.myPet.PetInfoActivity;
import com.garnonia.chongwu.me.praise.PraiseActivity;

import java.io.Serializable;

import widget.BaseVideoPlayerRelativeLayout;
import widget.TextView_ZW;
import widget.TimeWheelDialog;
import widget.TimeWheelDialog.TimeSelectedListener;
import widget.TimeWheelDialog.WheelViewAdapter;
import widget.wheel.WheelView;

public class DialogUtil {
	/**
	 * The one tracked dialog for every show method except the image preview and the loading
	 * overlay. It stays non-null after a handler calls dismiss() on it directly; only
	 * disMissDialog resets it.
	 */
	private Dialog mDialog;
	/**
	 * Lazily created singleton kept for the life of the process.
	 */
	private static DialogUtil dialogUtil;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private DialogUtil() {
	};

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized DialogUtil getInstance() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil();
		}
		return dialogUtil;
	}

	/**
	 * Closes and forgets mDialog only while it is showing. A dialog already closed by its own
	 * button stays in the field and is skipped here, and a null field does nothing.
	 */
	public void disMissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 
	 * @Description: 分享视频
	 */
	public void showShareVideoDialog(Activity activity, final VideoInfo videoInfo, int screen_width) {
		// Any tracked dialog is closed first, so the share sheet becomes the only one held in
		// mDialog.
		disMissDialog();
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_video, null);
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(view); // 设置dialogView
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Width is written to the window attributes before show(), so the sheet spans screen_width
		// pixels along the bottom edge.
		mDialog.getWindow().getAttributes().width = screen_width;
		mDialog.setCanceledOnTouchOutside(true);

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: tapping ivShareWechat sets Wechat.NAME and starts the share. The copy
				// icon and any other view leave this null, so that tap only closes the sheet
				// without sharing.
				String platform_name = null;
				switch (v.getId()) {
				case R.id.ivShareQQ:
					platform_name = QQ.NAME;
					break;
				case R.id.ivShareQQZone:
					platform_name = QZone.NAME;
					break;
				case R.id.ivShareWechat:
					platform_name = Wechat.NAME;
					break;
				case R.id.ivShareWechatFriend:
					platform_name = WechatMoments.NAME;
					break;
				default:
					break;
				}
				if (platform_name != null) {
					ShareSDKUtil.shareTo(videoInfo, platform_name);
					ToastUtils.showToast("分享正在后台进行中，请稍后...");
				}
				// Runs on every tap, shared or not, and goes through the field, so it closes
				// whatever mDialog holds at click time.
				mDialog.dismiss();
			}
		};

		// All five icons share one listener that branches on the clicked view's id.
		ImageView ivShareQQ = (ImageView) view.findViewById(R.id.ivShareQQ);
		ImageView ivShareQQZone = (ImageView) view.findViewById(R.id.ivShareQQZone);
		ImageView ivShareWechat = (ImageView) view.findViewById(R.id.ivShareWechat);
		ImageView ivShareWechatFriend = (ImageView) view.findViewById(R.id.ivShareWechatFriend);
		ImageView ivShareCopy = (ImageView) view.findViewById(R.id.ivShareCopy);

		ivShareQQ.setOnClickListener(onClickListener);
		ivShareQQZone.setOnClickListener(onClickListener);
		ivShareWechat.setOnClickListener(onClickListener);
		ivShareWechatFriend.setOnClickListener(onClickListener);
		ivShareCopy.setOnClickListener(onClickListener);

		mDialog.show();
	}

	/**
	 * @Description: 时间选择
	 */
	public void showDateSelectorDialog(Activity activity, long time, TimeSelectedListener listener) {
		disMissDialog();
		// A time of 0 means no date has been chosen yet, so the wheel opens on the current moment.
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		mDialog = new TimeWheelDialog(activity, R.style.dialog_transparent_style,DateUtil.getYearMonthDate(time));
		if (mDialog instanceof TimeWheelDialog) {
			TimeWheelDialog d=(TimeWheelDialog) mDialog;
			// The listener is attached before show(), so the first selection reaches it.
			d.setListener(listener);
			d.show();
		}
	}

	/*
	 * 选择图片
	 */
	public void showChooseImageDialog(final BaseActivity activity, final Uri imageUri) {
		// Bottom sheet with two actions plus cancel. Both actions hand imageUri on and pass
		// request codes the calling activity must match in its result handler: 0x02 for the camera
		// and 0x03 for the photo picker.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_my_live_change_image);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		TextView button1 = ((TextView) mDialog.findViewById(R.id.button1));
		TextView button2 = (TextView) mDialog.findViewById(R.id.button2);
		TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvCancel:
					mDialog.dismiss();
					break;
				case R.id.button1:
					// EXTRA_OUTPUT makes the camera app write the full-size photo to imageUri
					// instead of returning only a thumbnail in the result intent.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					activity.startActivityForResult(intent, 0x02);
					mDialog.dismiss();
					break;
				case R.id.button2:
					PhotoPicker.pickPhoto(activity, imageUri, 0x03);
					mDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		tvCancel.setOnClickListener(clickListener);
		mDialog.show();
	}

	/*
	 * 编辑或删除日志
	 */
	public void showEditLogDialog(final BaseActivity activity, final VideoInfo videoInfo,
			final IOnAffirmListeners iOnDeleteAffirmListeners) {
		// Reuses the photo-choice layout and relabels its two buttons as edit and delete.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_my_live_change_image);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		TextView button1 = ((TextView) mDialog.findViewById(R.id.button1));
		TextView button2 = (TextView) mDialog.findViewById(R.id.button2);
		TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);

		button1.setText("编辑");
		button2.setText("删除");

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvCancel:
					mDialog.dismiss();
					break;
				case R.id.button1:
					Intent intent = new Intent(activity, ReleaseActivity.class);
					// Example: a log with type_id 4 opens ReleaseActivity with RELEASE_TYPE 1, and
					// every other type_id, such as 1, sends 0. The VideoInfo travels along as the
					// "videoInfo" extra.
					if (videoInfo.getType_id() == 4) {
						intent.putExtra("RELEASE_TYPE", 1);
					} else {
						intent.putExtra("RELEASE_TYPE", 0);
					}
					intent.putExtra("videoInfo", videoInfo);
					activity.startActivity(intent);
					mDialog.dismiss();
					break;
				case R.id.button2:
					// There is no explicit dismiss here. showAffirmDialog calls disMissDialog,
					// which closes this menu and replaces mDialog with the confirmation, and its
					// answer goes to iOnDeleteAffirmListeners.
					showAffirmDialog(activity, "是否删除日志：" + videoInfo.getExplain(), iOnDeleteAffirmListeners);
					break;
				default:
					break;
				}
			}
		};
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		tvCancel.setOnClickListener(clickListener);
		mDialog.show();
	}

	/*
	 * 编辑宠物
	 */
	public void showEditPetDialog(final BaseActivity activity, final Pet pet,
			final IOnAffirmListeners iOnDeleteAffirmListeners) {
		// Same menu for a pet. Edit opens AddPetActivity with the pet attached, and delete asks
		// for confirmation naming the pet's nickname.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_my_live_change_image);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		TextView button1 = ((TextView) mDialog.findViewById(R.id.button1));
		TextView button2 = (TextView) mDialog.findViewById(R.id.button2);
		TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);

		button1.setText("编辑");
		button2.setText("删除");

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvCancel:
					mDialog.dismiss();
					break;
				case R.id.button1:
					Intent intent = new Intent(activity, AddPetActivity.class);
					intent.putExtra("pet", pet);
					activity.startActivity(intent);
					mDialog.dismiss();
					break;
				case R.id.button2:
					showAffirmDialog(activity, "是否删除宠物：" + pet.getNickname(), iOnDeleteAffirmListeners);
					break;
				default:
					break;
				}
			}
		};
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		tvCancel.setOnClickListener(clickListener);
		mDialog.show();
	}

	/*
	 * 举报、加黑
	 */
	public void showReportDialog(BaseActivity activity, int type, final DialogListener listener) {
		// A type of 1 builds the blacklist form and any other value builds the report form. The
		// card hangs 40dp below the top edge and is 77.4dp narrower than the screen.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_report);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(40);

		TextView_ZW tvName = (TextView_ZW) mDialog.findViewById(R.id.tvName);
		final EditText etContent = (EditText) mDialog.findViewById(R.id.etContent);
		Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);

		if (type == 1) {
			tvName.setText("加入黑名单");
			etContent.setHint("必须关小黑屋嘛？ 亲...给个理由呗。");
		} else {
			tvName.setText("举报反馈");
			etContent.setHint("坚决打击，举报有理哟！");
		}

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty reason keeps the form open and shows a toast. Whitespace-only text
				// passes, because only the length is checked.
				if (etContent.getText().length() == 0) {
					ToastUtils.showToast("请先输入个理由呗!");
				} else {
					// The form is closed and mDialog cleared before the callback runs, so a
					// callback that opens another dialog here starts from an empty slot. The
					// callback receives the reason text as its only argument.
					disMissDialog();
					if (listener != null)
						listener.onDataCallBack(etContent.getText().toString());
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Two-button confirmation that reports each outcome to iOnAffirmListeners once. OK reports
	 * true, the cancel button reports false, and a back-press or outside touch reports false
	 * through the cancel listener.
	 */
	public void showAffirmDialog(BaseActivity activity, String content, final IOnAffirmListeners iOnAffirmListeners) {
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_affirm);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

		Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
		TextView_ZW tvContent = (TextView_ZW) mDialog.findViewById(R.id.tvContent);
		tvContent.setText(content);

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (iOnAffirmListeners != null)
					iOnAffirmListeners.onAffirm(false);
			}
		});
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (iOnAffirmListeners != null)
					iOnAffirmListeners.onAffirm(true);
			}
		});
		// dismiss() does not fire OnCancelListener, so the button clicks above are not reported
		// twice; only cancel() from a back-press or outside touch lands here. Closing this dialog
		// through disMissDialog from another show call reports nothing.
		mDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (iOnAffirmListeners != null)
					iOnAffirmListeners.onAffirm(false);

			}
		});
		mDialog.show();
	}

	/**
	 * 
	 * @Description: 必须确认的dialog
	 */
	public void showMustAffirmDialog(BaseActivity activity, String content,
			final IOnAffirmListeners iOnAffirmListeners) {
		// Single-button notice: the cancel button is hidden and the reported answer is always
		// true.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_affirm);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

		Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.GONE);
		TextView_ZW tvContent = (TextView_ZW) mDialog.findViewById(R.id.tvContent);
		tvContent.setText(content);

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// Reporting from the dismiss listener rather than the button means every way the dialog
		// closes reports true once. That includes the OK button, a back-press and disMissDialog
		// from a later show call.
		mDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (iOnAffirmListeners != null)
					iOnAffirmListeners.onAffirm(true);
			}
		});
		mDialog.show();
	}

	/*
	 * 已在别处登录弹窗
	 */
	public void showKickAffirmDialog() {
		// Handles the account being signed in elsewhere. With no activity on the stack it only
		// relaunches the main page with ACCOUNT_CONFLICT set. Otherwise it shows a one-button
		// notice on the calling thread's own Looper, and closing that notice signs the user out
		// and restarts the main page.
		disMissDialog();

		LogUtils.error("KickAff", "------- kick aff show   -----------------------");

		final Activity activity = ActivityStack.getInstance().getTopActivity();

		if (activity == null) {
			// The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
			// start an activity from it.
			Intent intent = new Intent(MyApplication.getContext(), MainPagerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ACCOUNT_CONFLICT", true);
			MyApplication.getContext().startActivity(intent);
		} else {
			// Gives the calling thread a message queue so the dialog built below can run on it.
			// The thread must not already have a Looper, because Looper.prepare throws if one
			// exists.
			Looper.prepare();

			mDialog = new Dialog(activity, R.style.dialog_transparent_style);
			mDialog.setContentView(R.layout.dialog_affirm);
			mDialog.getWindow().setGravity(Gravity.TOP);
			mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
			mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

			final Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
			Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
			TextView_ZW tvContent = (TextView_ZW) mDialog.findViewById(R.id.tvContent);
			tvContent.setText("您的帐号已在别处登录!");

			btnCancel.setVisibility(View.GONE);
			btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			mDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// onDismiss runs on the looper thread that created the dialog, not the UI
					// thread, so release is posted to the activity's UI thread.
					if (activity instanceof LivePushActivity) {
						final LivePushActivity a = (LivePushActivity) activity;
						a.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								a.release();
							}
						});
					}
					// Stored preferences are cleared and BrivobexManage.logout is called before
					// every activity is finished and a fresh MainPagerActivity is started in a new
					// task.
					SharedPrefsManager.getInstance().clearPrefs();
					BrivobexManage.logout();
					ActivityStack.getInstance().finishAllActivities();
					Intent intent = new Intent(MyApplication.getContext(), MainPagerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.getContext().startActivity(intent);
					// Quitting ends the Looper.loop call below, which lets the thread return from
					// this method.
					Looper.myLooper().quit();
				}
			});
			mDialog.show();
			// Blocks this thread and runs its message queue so the dialog created here can draw
			// and take input, until the dismiss listener quits it. It is reached only when an
			// activity exists; the null-activity branch returns without looping.
			Looper.loop();
		}
	}

	/**
	 * Content-only form: it passes no title and no second line.
	 */
	public void showInfoGeneralDialog(BaseActivity activity, String content) {
		showInfoGeneralDialog(activity, null, content, null);
	}

	/**
	 * The title and second line keep their layout state unless non-empty; when non-empty they are
	 * filled and made visible. No click handlers are attached in this method.
	 */
	public void showInfoGeneralDialog(BaseActivity activity, String title, String content, String content1) {
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_info_general);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

		TextView tvTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
		final TextView tvContent = (TextView) mDialog.findViewById(R.id.tvContent);
		final TextView tvContent1 = (TextView) mDialog.findViewById(R.id.tvContent1);
		tvContent.setText(content);
		tvContent1.setText(content1);
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(content1)) {
			tvContent1.setText(content1);
			tvContent1.setVisibility(View.VISIBLE);
		}
		mDialog.show();
	}

	/**
	 * 
	 * @Description: 版本更新提示Dialog
	 */
	public void showVersionDialog(BaseActivity activity, String currentVersion, final VersionBin versionBin) {
		// OK hands versionBin to VersionUitl to start the download and closes; cancel only closes.
		// Example: a currentVersion of 1.0 and a VersionBin named 1.1 display as 当前版本：1.0 and
		// 新版本：1.1.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_affirm_update);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

		Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
		TextView tvTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView) mDialog.findViewById(R.id.tvContent);
		TextView tvContent1 = (TextView) mDialog.findViewById(R.id.tvContent1);
		tvTitle.setVisibility(View.VISIBLE);
		tvContent1.setVisibility(View.VISIBLE);
		tvTitle.setText("检测到新版本，是否更新？");
		tvContent.setText("当前版本：" + currentVersion);
		tvContent1.setText("新版本：" + versionBin.getVersion_name());

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VersionUitl.getInstantiation().startDownload(versionBin);
				mDialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Prompt for guests. The relabelled OK button opens LoginActivity from the given activity, and
	 * the other button only closes.
	 */
	public void showLoginDialog(final Activity activity) {
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_affirm);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

		Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
		TextView_ZW tvContent = (TextView_ZW) mDialog.findViewById(R.id.tvContent);
		tvContent.setText("不登录，没朋友哟");
		btnOK.setText("隆重登场");
		btnCancel.setText("闲逛溜达");

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				mDialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Touches outside do not close it. A leftVisible of false hides the cancel button, leaving OK
	 * as the only button. OK calls onDataCallBack with no arguments, while cancel sends nothing.
	 */
	public void showComfirmDialog(Activity activity, String title, boolean leftVisible, final DialogListener listener) {
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_affirm);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(100);

		Button btnOK = (Button) mDialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
		TextView_ZW tvContent = (TextView_ZW) mDialog.findViewById(R.id.tvContent);
		tvContent.setText(title);
		btnOK.setText("确定");
		btnCancel.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
		btnCancel.setText("取消");

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (listener != null)
					listener.onDataCallBack();

			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * 
	 * @Description: 个人主页显示
	 */
	public void showAudienceDialog(final BaseActivity activity, final Audience audience) {
		// Profile card for a user. The report and blacklist icons open the reason form, which
		// closes this card through disMissDialog and later sends the entered reason to report or
		// addBlack. The count areas open the fans, attention or praise lists, pet thumbnails open
		// that pet's details, and the follow button toggles following.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_audience);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(77.4f);
		// Placed 140dp from the top, lower than the confirmation cards at 100dp and the report
		// form at 40dp.
		mDialog.getWindow().getAttributes().y = DensityUtils.dp2px(140);

		ImageView ivDefriend = (ImageView) mDialog.findViewById(R.id.ivDefriend);
		ImageView ivReport = (ImageView) mDialog.findViewById(R.id.ivReport);
		ImageView btnCancel = (ImageView) mDialog.findViewById(R.id.btnCancel);
		TextView_ZW tvUserName = (TextView_ZW) mDialog.findViewById(R.id.tvUserName);
		TextView_ZW tvUserSign = (TextView_ZW) mDialog.findViewById(R.id.tvUserSign);

		ImageView ivPet1 = (ImageView) mDialog.findViewById(R.id.ivPet1);
		ImageView ivPet2 = (ImageView) mDialog.findViewById(R.id.ivPet2);
		ImageView ivPet3 = (ImageView) mDialog.findViewById(R.id.ivPet3);

		LinearLayout layoutSocialCount = (LinearLayout) mDialog.findViewById(R.id.layoutSocialCount);
		RelativeLayout layout = (RelativeLayout) mDialog.findViewById(R.id.layoutFans);
		TextView_ZW tvFans = (TextView_ZW) mDialog.findViewById(R.id.tvFans);
		RelativeLayout layoutAttention = (RelativeLayout) mDialog.findViewById(R.id.layoutAttention);
		TextView_ZW tvAttention = (TextView_ZW) mDialog.findViewById(R.id.tvAttention);
		RelativeLayout layoutPraise = (RelativeLayout) mDialog.findViewById(R.id.layoutPraise);
		TextView_ZW tvPraise = (TextView_ZW) mDialog.findViewById(R.id.tvPraise);

		final TextView_ZW btnAddAttention = (TextView_ZW) mDialog.findViewById(R.id.btnAddAttention);
		ImageView ivUserIcon = (ImageView) mDialog.findViewById(R.id.ivUserIcon);
		// This is the same object that follow() updates, so the following state it records carries
		// over to later taps on this card.
		final UserInfo userInfo = audience.getUser();

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ivDefriend:
					showReportDialog(activity, 1, new DialogListener() {

						@Override
						public void onDataCallBack(Object... obj) {
							// obj[0] is the reason text passed by the OK button of
							// showReportDialog.
							addBlack(obj[0].toString(), userInfo);
						}
					});
					break;
				case R.id.ivReport:
					showReportDialog(activity, 0, new DialogListener() {

						@Override
						public void onDataCallBack(Object... obj) {
							report(obj[0].toString(), userInfo);
						}
					});
					break;
				case R.id.btnCancel:
					mDialog.dismiss();

					break;
				case R.id.ivPet1:
					Intent intent = new Intent(activity, PetInfoActivity.class);
					// Each thumbnail opens the pet at its own position in the list. The cast
					// expects the list entries to be Serializable Pet objects.
					intent.putExtra("pet", (Serializable) audience.getPet().get(0));
					activity.startActivity(intent);
					break;
				case R.id.ivPet2:
					Intent intent2 = new Intent(activity, PetInfoActivity.class);
					intent2.putExtra("pet", (Serializable) audience.getPet().get(1));
					activity.startActivity(intent2);
					break;
				case R.id.ivPet3:
					Intent intent3 = new Intent(activity, PetInfoActivity.class);
					intent3.putExtra("pet", (Serializable) audience.getPet().get(2));
					activity.startActivity(intent3);
					break;

				// The layoutSocialCount area opens the fans list; attention and praise have their
				// own cases below.
				case R.id.layoutSocialCount:
					Intent intent4 = new Intent(activity, FansActivity.class);
					intent4.putExtra("user_info", userInfo);
					activity.startActivity(intent4);
					break;

				case R.id.layoutAttention:
					Intent intent5 = new Intent(activity, AttentionActivity.class);
					intent5.putExtra("user_info", userInfo);
					activity.startActivity(intent5);
					break;

				case R.id.layoutPraise:
					Intent intent6 = new Intent(activity, PraiseActivity.class);
					intent6.putExtra("user_info", userInfo);
					activity.startActivity(intent6);
					break;

				case R.id.btnAddAttention:

					follow(userInfo, btnAddAttention);
					break;

				default:
					break;

				}
			}
		};

		ivDefriend.setOnClickListener(onClickListener);
		ivReport.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);
		ivPet1.setOnClickListener(onClickListener);
		ivPet2.setOnClickListener(onClickListener);
		ivPet3.setOnClickListener(onClickListener);

		layoutSocialCount.setOnClickListener(onClickListener);
		layoutAttention.setOnClickListener(onClickListener);
		layoutPraise.setOnClickListener(onClickListener);

		btnAddAttention.setOnClickListener(onClickListener);
		ivUserIcon.setOnClickListener(onClickListener);

		tvUserName.setText(userInfo.getNickname());
		tvUserSign.setText(userInfo.getExplain());
		tvFans.setText(userInfo.getFans_count());
		tvAttention.setText(userInfo.getFollow_count());
		tvPraise.setText(userInfo.getPraise_count());

		ImageUtils.displayImage(userInfo.getImage(), ivUserIcon); // 用户头像

		// On the signed-in user's own profile, the follow, blacklist and report controls are
		// hidden. Otherwise the follow button reflects is_follow: 1 shows as followed and any
		// other value as not followed.
		if (SharedPrefsManager.getInstance().getString("user_id").equals(userInfo.getUser_id())) {
			btnAddAttention.setVisibility(View.GONE);
			ivDefriend.setVisibility(View.GONE);
			ivReport.setVisibility(View.GONE);
		} else {
			if (userInfo.getIs_follow() == 1) {
				btnAddAttention.setSelected(true);
				btnAddAttention.setText("已关注");
			} else {
				btnAddAttention.setSelected(false);
				btnAddAttention.setText("+关注");
			}
		}

		// Up to three pet thumbnails are filled. An icon is loaded and made visible only when the
		// list has that many pets, so with two pets the third icon keeps its layout visibility.
		if (audience.getPet().size() >= 1) {
			ImageUtils.displayImage(((Pet) audience.getPet().get(0)).getImage(), ivPet1);
			ivPet1.setVisibility(View.VISIBLE);
		}
		if (audience.getPet().size() >= 2) {
			ImageUtils.displayImage(((Pet) audience.getPet().get(1)).getImage(), ivPet2);
			ivPet2.setVisibility(View.VISIBLE);
		}
		if (audience.getPet().size() >= 3) {
			ImageUtils.displayImage(((Pet) audience.getPet().get(2)).getImage(), ivPet3);
			ivPet3.setVisibility(View.VISIBLE);
		}
		mDialog.show();
	}

	/**
	 * Sends the blacklist request against userInfo on behalf of the stored user, with the reason
	 * as the remark. Success and failure both just toast the server's message.
	 */
	private void addBlack(String mark, UserInfo userInfo) {
		ActionParams rp = new ActionParams();
		rp.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
		rp.setTargetuser_id(userInfo.getUser_id());
		rp.setStatus("2");
		rp.setRemark(mark);

		RequestManager.getInstance().sendRequest("social_setOrPullOutUserForBlacklist", rp, new RespondCallback() {

			@Override
			public void onOK(RespondInitial result) {
				ToastUtils.showToast(result.getMsg());
			}

			@Override
			public void onFail(RespondInitial result) {
				ToastUtils.showToast(result.getMsg());

			}
		});
	}

	/**
	 * Same request shape as addBlack but without a status, sent to the report action.
	 */
	private void report(String mark, UserInfo userInfo) {
		ActionParams rp = new ActionParams();
		rp.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
		rp.setTargetuser_id(userInfo.getUser_id());
		rp.setRemark(mark);

		RequestManager.getInstance().sendRequest("social_setReportForSocialUser", rp, new RespondCallback() {

			@Override
			public void onOK(RespondInitial result) {
				ToastUtils.showToast(result.getMsg());

			}

			@Override
			public void onFail(RespondInitial result) {
				ToastUtils.showToast(result.getMsg());
			}
		});
	}

	/**
	 * Toggles following based on the current is_follow: 1 sends unFollow and anything else sends
	 * follow. Only on success are userInfo and the button updated (unfollow writes 2, follow
	 * writes 1), so the next tap goes the other way. A failure leaves both unchanged, and a null
	 * userInfo does nothing.
	 */
	private void follow(final UserInfo userInfo, final TextView btnAddAttention) {
		if (userInfo != null) {
			if (userInfo.getIs_follow() == 1) {
				SocialController.getInstance().unFollow(userInfo.getUser_id(), new RespondCallback() {

					@Override
					public void onOK(RespondInitial result) {
						ToastUtils.showToast("取消关注成功");
						userInfo.setIs_follow(2);
						btnAddAttention.setText("+关注");
						btnAddAttention.setSelected(false);
					}

					@Override
					public void onFail(RespondInitial result) {
						ToastUtils.showToast("取消关注失败");
					}
				});
			} else {
				SocialController.getInstance().follow(userInfo.getUser_id(), new RespondCallback() {

					@Override
					public void onOK(RespondInitial result) {
						ToastUtils.showToast("关注成功");
						userInfo.setIs_follow(1);
						btnAddAttention.setText("已关注");
						btnAddAttention.setSelected(true);
					}

					@Override
					public void onFail(RespondInitial result) {
						ToastUtils.showToast("关注失败");
					}
				});
			}
		}
	}

	/**
	 * @Description: 显示年龄选择对话框
	 */
	public void showAgeSelDialog(BaseActivity activity, final DialogListener listener) {
		// Bottom sheet with a wheel of seven age labels. Done sends the selected label text to the
		// listener; cancel sends nothing.
		disMissDialog();
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(R.layout.dialog_age_select);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = (int) activity.screenWidth;

		final WheelView wheelView = (WheelView) mDialog.findViewById(R.id.wv_age);
		String[] d = { "1个月", "2个月", "3个月", "4个月", "5个月", "6个月以上", "1年以上" };
		wheelView.setAdapter(new WheelViewAdapter(activity, d));

		mDialog.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.findViewById(R.id.tv_complete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// The label is read from the wheel's selected view. Example: picking the sixth row
				// gives "6个月以上", which the listener receives as obj[0].
				TextView tv = (TextView) wheelView.getSelectedView();
				LogUtils.debug("", tv.getText().toString());
				if (listener != null) {
					listener.onDataCallBack(tv.getText().toString());
				}
			}
		});

		mDialog.show();
	}

	/**
	 * 
	 * @Description: 分享视频
	 */
	public void showUMShareVideoDialog(Activity activity, final String camera_id, int screen_width) {
		// Same share sheet as showShareVideoDialog but routed through UmengShareUtil and keyed by
		// camera_id. Here the copy icon has its own key, "copy", so all five icons start a share
		// request.
		disMissDialog();
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_video, null);
		mDialog = new Dialog(activity, R.style.dialog_transparent_style);
		mDialog.setContentView(view); // 设置dialogView
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = screen_width;
		mDialog.setCanceledOnTouchOutside(true);
		final UmengShareUtil umeng = new UmengShareUtil(activity);
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				String platform_name = null;
				switch (v.getId()) {
				case R.id.ivShareQQ:
					platform_name = "QQ"; // QQ
					break;
				case R.id.ivShareQQZone:
					platform_name = "QZONE"; // QQ空间
					break;
				case R.id.ivShareWechat:
					platform_name = "WEIXIN"; // 微信好友
					break;
				case R.id.ivShareWechatFriend:
					platform_name = "WEIXIN_CIRCLE";// 微信朋友圈
					break;
				case R.id.ivShareCopy:
					platform_name = "copy";// 复制链接
					break;
				default:
					break;
				}
				if (platform_name != null) {
					umeng.getShareInfo(platform_name, camera_id, null);
				}
				mDialog.dismiss();
			}
		};

		ImageView ivShareQQ = (ImageView) view.findViewById(R.id.ivShareQQ);
		ImageView ivShareQQZone = (ImageView) view.findViewById(R.id.ivShareQQZone);
		ImageView ivShareWechat = (ImageView) view.findViewById(R.id.ivShareWechat);
		ImageView ivShareWechatFriend = (ImageView) view.findViewById(R.id.ivShareWechatFriend);
		ImageView ivShareCopy = (ImageView) view.findViewById(R.id.ivShareCopy);

		ivShareQQ.setOnClickListener(onClickListener);
		ivShareQQZone.setOnClickListener(onClickListener);
		ivShareWechat.setOnClickListener(onClickListener);
		ivShareWechatFriend.setOnClickListener(onClickListener);
		ivShareCopy.setOnClickListener(onClickListener);

		mDialog.show();
	}

	/**
	 * @Description: 视频播放对话框
	 */
	public void showVideoPlayDialog(final BaseActivity baseActivity, String filePath) {
		// Full-screen player dialog sized to the activity's stored screen dimensions; a tap on the
		// root view closes it.
		disMissDialog();
		View view = View.inflate(baseActivity, R.layout.dialog_play_video, null);
		mDialog = new Dialog(baseActivity, R.style.customize_style);
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().getAttributes().width = (int) baseActivity.screenWidth;
		mDialog.getWindow().getAttributes().height = (int) baseActivity.screenHeight;
		mDialog.setCanceledOnTouchOutside(true);
		// show() runs before the player is configured. The content view is already set, so
		// findViewById below still finds the player.
		mDialog.show();

		BaseVideoPlayerRelativeLayout player = (BaseVideoPlayerRelativeLayout) mDialog.findViewById(R.id.videPlayer);
		// The cast applies to screenHeight alone, so the rest is integer math: 1920 * 4 / 3 =
		// 2560, which makes the player taller than the screen.
		player.setWH((int) baseActivity.screenWidth, (int) baseActivity.screenHeight * 4 / 3);
		player.setPlayUrl(filePath, "0");

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * 图片预览
	 */
	public void showBigPhotoPreviewDialog(Activity context, ImageView imageView) {
		// Without a uri, the preview copies the bitmap straight from imageView.
		showBigPhotoPreviewDialog(context, imageView, null);
	}

	/**
	 * 图片预览
	 */
	public void showBigPhotoPreviewDialog(Activity context, ImageView imageView, String uri) {
		// Full-screen zoomable preview that grows out of imageView's on-screen position and
		// shrinks back into it on tap. The dialog is a local variable, so it neither closes nor
		// replaces mDialog, and disMissDialog cannot close it.
		View rootView = View.inflate(context, R.layout.show_photoview_layout, null);
		final Dialog mDialog = new Dialog(context, R.style.dialog_transparent_style);
		mDialog.setContentView(rootView);
		mDialog.getWindow().getAttributes().width = context.getWindowManager().getDefaultDisplay().getWidth();
		mDialog.getWindow().getAttributes().height = context.getWindowManager().getDefaultDisplay().getHeight();

		final FrameLayout parent_view = (FrameLayout) rootView.findViewById(R.id.parent_view);
		final View bg_view = rootView.findViewById(R.id.bg_view);

		final PhotoView photo_view = (PhotoView) rootView.findViewById(R.id.photo_view);
		photo_view.setScaleType(ScaleType.FIT_CENTER);

		Animation showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setDuration(260);

		final Animation hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setDuration(260);

		// Captured before anything changes, this Info is the start point of the opening zoom and
		// the end point of the closing one.
		final Info mInfo = PhotoView.getImageViewInfo(imageView);
		if (uri != null) {
			ImageUtils.displayLocalImage(uri, photo_view);
		} else {
			// With no uri, the drawable on imageView must be a BitmapDrawable or this cast throws
			// ClassCastException.
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			photo_view.setImageBitmap(bitmap);
		}

		parent_view.setVisibility(View.VISIBLE);
		bg_view.setVisibility(View.VISIBLE);
		photo_view.enable();
		bg_view.startAnimation(showAnimation);
		photo_view.animaFrom(mInfo);

		photo_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both closing animations run together. The 260ms background fade ends by hiding
				// the background and closing the dialog, while animaTo shrinks the photo back and
				// hides the container when it finishes.
				bg_view.startAnimation(hideAnimation);
				// The listener is attached within the same click, right after start. The fade only
				// begins on the next frame, so onAnimationEnd is still delivered.
				hideAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						bg_view.setVisibility(View.GONE);
						mDialog.dismiss(); // 在onAnimationEnd()方法中手动关闭Dialog
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				photo_view.animaTo(mInfo, new Runnable() {
					@Override
					public void run() {
						parent_view.setVisibility(View.GONE);
					}
				});
			}
		});
		// Set before show() so the window appears without its own animation and only the fade and
		// zoom are seen.
		mDialog.getWindow().setWindowAnimations(R.style.dialog_no_animation); // dialog显示时去掉动画效果
		mDialog.show();
	}

	/**
	 * Kept apart from mDialog, so the loading overlay can sit over other dialogs and is not closed
	 * by disMissDialog.
	 */
	public Dialog loadDialog;

	/**
	 * Dismisses without clearing the field; a null or already hidden overlay is ignored.
	 */
	public void dismissLoadingDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
	}

	/**
	 * Replaces any visible overlay with a full-screen one, and a tap anywhere on it closes it.
	 */
	@SuppressLint("InflateParams")
	public void showLoadingDialog(Activity activity) {
		dismissLoadingDialog();
		View rootView = View.inflate(activity, R.layout.show_dialog_loading, null);
		loadDialog = new Dialog(activity, R.style.dialog_transparent_style);
		loadDialog.setContentView(rootView);
		// Sized to the full screen so the transparent overlay covers every control beneath it.
		loadDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth();
		loadDialog.getWindow().getAttributes().height = DensityUtils.getScreenHeight();

		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDialog.dismiss();
			}
		});

		loadDialog.show();

	}

	/**
	 * Generic result callback whose arguments depend on the caller. It gets the reason text from
	 * the report form, the label from the age wheel, or nothing from the OK button of
	 * showComfirmDialog.
	 */
	public interface DialogListener {
		abstract void onDataCallBack(Object... objects);

	}

	/**
	 * Yes-or-no callback: true for OK or a forced acknowledgment, false for the cancel button or
	 * backing out.
	 */
	public interface IOnAffirmListeners {
		abstract void onAffirm(boolean confirm);
	}

}
