/*
 * Runs the app's main screen: a view pager with two fragment pages, a bottom menu that switches
 * between them, and a central button that opens an overlay of photo, live and record actions over
 * a blurred snapshot of the screen. onCreate must run its steps in order: the layout is inflated,
 * then initFragments builds the page list (it also initialises the video config and sends the
 * version check), then initViews binds the views and the pager adapter, then the listeners are
 * attached. The video config set up in initFragments is released in onDestroy. The overlay's
 * visibility decides what the back key and the central button do.
 */
package com.garnonia.chongwu.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.CircleFragment;
import com.garnonia.chongwu.common.entity.req_params.VersionParams;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.adapter.MyFragmentPagerAdapter;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.component.control.VideoConfigControl;
import com.garnonia.chongwu.main.live.LivePushActivity;
import com.garnonia.chongwu.main.photograph.PhotographActivity;
import com.garnonia.chongwu.main.record.RecordActivity;
import com.garnonia.chongwu.me.MeFragment;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import widget.MyMainViewPager;
import widget.TextView_ZW;

public class MainPagerActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Created and initialised in initFragments; uninitialised in onDestroy only if it was created.
	 */
	private VideoConfigControl videoConfigControl;
	
	/** fragment */
	private CircleFragment circleFragment;
	private MeFragment meFragment;
	/**
	 * List order is the pager index: 0 is the circle page and 1 is the me page, matching the
	 * indexes used in onClick.
	 */
	private List<Fragment> fragments;
	private MyFragmentPagerAdapter pagerAdapter;
	
	/** layout */
	private RelativeLayout rootLayout;
	RelativeLayout mainFunctionLayout;
	private LinearLayout menuLayout;
	
	/** fragment切换 */
	private RelativeLayout circleMenuButton;
	ImageView circleMenuIcon;
	TextView_ZW circleMenuText;
	private RelativeLayout meMenuButton;
	ImageView meMenuIcon;
	TextView_ZW meMenuText;
	
	private MyMainViewPager mainViewPager;
	
	/** 主界面功能 */
	private ImageView mainButton;
	private ImageView mainBgView;
	private LinearLayout photoButton;
	private LinearLayout liveButton;
	private LinearLayout playButton;
	private ImageView blurBgView;
	/**
	 * Replaced each time the overlay opens and the root layout has a measured size; otherwise the
	 * previous bitmap is kept.
	 */
	private Bitmap blurBitmap;
	
	/**
	 * Time of the last back press that did not close the overlay; starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened with the account-conflict flag (ShareManager/DialogUtil put it in the Intent): the
		// kick-off dialog shows, and dismissing it logs the user out.
		if (getIntent().getBooleanExtra("ACCOUNT_CONFLICT", false)) {
			// 账号冲突
			ShareManager.getInstance().showKickOffDialog();
		}
		setContentView(R.layout.activity_main);
		setStatusBarColor(R.color.color_00);
		initFragments();
		initViews();
		initMenuAndPagerListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != videoConfigControl) {
			videoConfigControl.api_uninitialize();
		}
	}

	@Override
	public void onBackPressed() {
		// An open overlay takes the back press first, so the app never exits while it is showing.
		if (mainFunctionLayout.getVisibility() == View.VISIBLE) {
			toggleMenu(false);
		} else {
			long currentTime = System.currentTimeMillis();
			// Two presses within 2 seconds exit: a press at 10000 ms shows the toast, and a press
			// at 11500 ms gives 1500, which is not over 2000, so it exits.
			if (currentTime - lastBackTime > 2 * 1000) {
				ToastUtils.showToast("再按就离开了，还没玩够呢！");
				lastBackTime = currentTime;
			} else {
				lastBackTime = currentTime;
				super.onBackPressed();
			}
		}
	}

	private void initFragments() {
		circleFragment = new CircleFragment();
		meFragment = new MeFragment();
		
		fragments = new ArrayList<Fragment>();
		
		fragments.add(circleFragment);
		fragments.add(meFragment);
		
		// Initialised before the pages are attached to the pager.
		videoConfigControl = new VideoConfigControl();
		videoConfigControl.api_initialize();
		
		checkAppVersion();
	}

	private void initViews() {
		rootLayout = (RelativeLayout)findViewById(R.id.layoutRoot);
		mainFunctionLayout = (RelativeLayout)findViewById(R.id.layoutMainFunction);
		menuLayout = (LinearLayout)findViewById(R.id.layoutMenu);
		
		circleMenuButton = (RelativeLayout)findViewById(R.id.btnMenuCircle);
		circleMenuIcon = (ImageView)findViewById(R.id.ivMenuCircle);
		circleMenuText = (TextView_ZW)findViewById(R.id.tvMenuCircle);
		
		meMenuButton = (RelativeLayout)findViewById(R.id.btnMenuMe);
		meMenuIcon = (ImageView)findViewById(R.id.ivMenuMe);
		meMenuText = (TextView_ZW)findViewById(R.id.tvMenuMe);
		
		blurBgView = (ImageView)findViewById(R.id.ivBlurBg);
		
		mainButton = (ImageView)findViewById(R.id.btnMain);
		mainBgView = (ImageView)findViewById(R.id.ivMainBg);
		photoButton = (LinearLayout)findViewById(R.id.btnPhoto);
		liveButton = (LinearLayout)findViewById(R.id.btnLive);
		playButton = (LinearLayout)findViewById(R.id.btnPlay);
		
		// Puts the action buttons into their collapsed positions before the screen is first shown.
		toggleMenu(false);
		
		mainViewPager = (MyMainViewPager)findViewById(R.id.vpgMain);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		
		mainViewPager.setAdapter(pagerAdapter);
		// The menu icons marked selected in initMenuState assume page 0.
		mainViewPager.setCurrentItem(0, false);
		
		initMenuState();
	}

	/** 默认状态 */
	private void initMenuState() {
		mainViewPager.setCurrentItem(0, false);
		circleMenuIcon.setSelected(true);
		circleMenuText.setSelected(true);
		meMenuIcon.setSelected(false);
		meMenuText.setSelected(false);
		
		mainButton.setOnClickListener(this);
		mainBgView.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		liveButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	private void initMenuAndPagerListeners() {
		circleMenuButton.setOnClickListener(this);
		meMenuButton.setOnClickListener(this);
		mainViewPager.setOnPageChangeListener(new MainPagerPageListener(MainPagerActivity.this));
	}

	/**
	 * 中间按钮切换动画
	 */
	private void toggleMenu(boolean show) {
		if (show) {
			// Clears the old blur before the snapshot, so a previous blurred image is not drawn
			// into the new one if this view lies inside the root layout.
			blurBgView.setImageDrawable(null);
			captureBlurBackground();
			ImageUtils.displayBlurredBitmap(blurBitmap, blurBgView);
			mainFunctionLayout.setVisibility(View.VISIBLE);
			
			// Shown state: the central button rotates back to 0° and shrinks to 69% of its size.
			ViewPropertyAnimator.animate(mainButton).rotation(0f).scaleX(0.69f).scaleY(0.69f);
			ViewPropertyAnimator.animate(photoButton)
				.rotation(0f)
				.y(0f)
				.x(screenWidth * 0.5f - DensityUtils.dp2px(136.3f))
				.start();
			// The 50 ms and 100 ms start delays stagger the three buttons; the live button's x is
			// left where it is.
			ViewPropertyAnimator.animate(liveButton).rotation(0f).y(0f).setStartDelay(50);
			ViewPropertyAnimator.animate(playButton)
				.rotation(0f)
				.y(0f)
				.setStartDelay(100)
				.x(screenWidth * 0.5f + DensityUtils.dp2px(74.3f))
				.setListener(null);
		} else {
			// Hidden state: the central button is rotated 45° at full size; the photo and play
			// buttons both move to screen centre minus 31 dp and 210 dp down, so they stack
			// together.
			ViewPropertyAnimator.animate(mainButton).rotation(45f).scaleX(1f).scaleY(1f);
			ViewPropertyAnimator.animate(photoButton)
				.rotation(180f)
				.setDuration(200)
				.y(DensityUtils.dp2px(210))
				.x(screenWidth * 0.5f - DensityUtils.dp2px(31));
			ViewPropertyAnimator.animate(liveButton)
				.rotation(180f)
				.setDuration(200)
				.y(DensityUtils.dp2px(210));
			ViewPropertyAnimator.animate(playButton)
				.rotation(180f)
				.setDuration(200)
				.y(DensityUtils.dp2px(210))
				.x(screenWidth * 0.5f - DensityUtils.dp2px(31))
				.setListener(new MainPagerAnimListener(MainPagerActivity.this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMenuCircle:
			com.umeng.analytics.c.b(this, "Button_Circle");
			mainViewPager.setCurrentItem(0, false);
			break;
		case R.id.btnMenuMe:
			com.umeng.analytics.c.b(this, "Button_Me");
			mainViewPager.setCurrentItem(1, false);
			break;
		case R.id.btnMain:
			com.umeng.analytics.c.b(this, "Button_Main");
			// The overlay opens or closes only when checkLogin returns true.
			if (SocialController.getInstance().checkLogin(MainPagerActivity.this)) {
				if (mainFunctionLayout.getVisibility() == View.VISIBLE) {
					toggleMenu(false);
				} else {
					toggleMenu(true);
				}
			}
			break;
		case R.id.ivMainBg:
			toggleMenu(false);
			break;
		case R.id.btnPhoto:
			com.umeng.analytics.c.b(this, "Button_TakePhoto");
			// The overlay is collapsed before each action screen is launched, so it is closed when
			// the user comes back.
			toggleMenu(false);
			Intent intent = new Intent(this, PhotographActivity.class);
			startActivity(intent);
			break;
		case R.id.btnLive:
			com.umeng.analytics.c.b(this, "Button_Live");
			toggleMenu(false);
			startActivity(new Intent(this, LivePushActivity.class));
			break;
		case R.id.btnPlay:
			com.umeng.analytics.c.b(this, "Button_Video");
			toggleMenu(false);
			// Reuses the intent variable declared in the photo case, which is in scope across the
			// whole switch.
			intent = new Intent(this, RecordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void captureBlurBackground() {
		// capture the view as bitmap
		int w = rootLayout.getMeasuredWidth();
		int h = rootLayout.getMeasuredHeight();
		// An unmeasured root (width or height 0) skips the capture and leaves blurBitmap
		// unchanged.
		if (w > 0 && h > 0) {
			blurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(blurBitmap);
			rootLayout.draw(canvas);
		}
	}
	
	/** 检测版本更新 */
	private void checkAppVersion() {
		String currentVersion = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// If the lookup throws, currentVersion stays empty and the failure is only logged
			// below.
			currentVersion = info.versionName;
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(currentVersion)) {
			LogUtils.error(TAG, "获取版本信息失败，当前版本号为空");
		}
		VersionParams params = new VersionParams();
		params.setVersion_name(currentVersion);
		// Sent even when the version is empty; the callback receives the same version string.
		RequestManager.getInstance().sendRequest("apidocVersion_getVersionForApidocVersion", params
				, new VersionCheckCallback(MainPagerActivity.this, currentVersion));
	}
}
