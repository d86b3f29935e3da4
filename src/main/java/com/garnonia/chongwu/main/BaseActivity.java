/*
 * Base for the app's activities. Each instance adds itself to the application's activity list and
 * the activity stack when created, and removes itself from both when destroyed. It records the
 * screen size in pixels once, at creation, and offers helpers for the status bar, navigation bar
 * and soft keyboard. backFromVideo and the static needRefresh carry a refresh request from a
 * closing page to the video page.
 */
package com.garnonia.chongwu.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.component.application.MyApplication;

/**
 * 所有页面的基类：登记页面、屏幕尺寸、状态栏与软键盘
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * getClass() gives the runtime subclass, so each page logs under its own name.
	 */
	public String TAG = getClass().getSimpleName();// debug logcat info
	public float screenWidth, screenHeight;// 设备的分辨率
	/**
	 * 结束时返回视频页（由视频页打开的页面），返回后视频页需要刷新
	 */
	public boolean backFromVideo;
	/**
	 * 视频页回到前台时是否刷新，由视频页读取并清除
	 */
	public static boolean needRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate, or the page is never registered and onDestroy has
		// nothing to remove.
		MyApplication.all_Activities.add(this);
		ActivityStack.getInstance().pushActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, the reverse of the order used in onCreate.
		MyApplication.all_Activities.remove(this);
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// needRefresh is static, so the flag outlives this finishing instance until the video page
		// reads it.
		if (backFromVideo) {
			needRefresh = true;
		}
		super.finish();
	}

	/**
	 * 设置状态栏颜色
	 */
	public void setStatusBarColor(int colorRes) {
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
		}
	}

	/**
	 * 布局根视图让出状态栏的高度
	 */
	public void initBaseViews() {
		((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
	}

	/**
	 * 隐藏虚拟导航按钮（全屏播放、拍摄）
	 */
	public void hideNavigationBar() {
		// With IMMERSIVE_STICKY, a navigation bar swiped into view hides again on its own.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		// The decor view's window token stands for the whole window, so any focused field there
		// loses the keyboard.
		hideKeyboard(getWindow().getDecorView());
	}

	/**
	 * 隐藏view所在窗口的软键盘
	 */
	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
