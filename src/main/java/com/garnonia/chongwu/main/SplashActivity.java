package com.garnonia.chongwu.main;

import android.os.Bundle;

import com.garnonia.chongwu.R;

/**
 * 启动页：SplashStartTask在子线程中等待约2秒（已登录时先加载群组和会话），再打开引导页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		setStatusBarColor(R.color.color_00);
		// The task sleeps, so it runs off the UI thread.
		new Thread(new SplashStartTask(this)).start();
	}
}
