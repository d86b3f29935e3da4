package com.garnonia.chongwu.main;

import android.os.Bundle;
import android.view.View;

import com.garnonia.chongwu.R;

import widget.BaseVideoPlayerRelativeLayout;

/**
 * 全屏播放本地视频：plays the file passed as "filePath" (a draft) like ShareManager's play dialog.
 * A tap outside the player closes the page; the player stops itself when it leaves the window.
 */
public class FullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.dialog_play_video, null);
        setContentView(rootView);
        setStatusBarColor(R.color.color_00);
        hideNavigationBar();

        BaseVideoPlayerRelativeLayout videoPlayer = (BaseVideoPlayerRelativeLayout) findViewById(R.id.videPlayer);
        // Recordings are 480x640, so the player is the screen width by 4/3 of it.
        videoPlayer.setWH((int) screenWidth, (int) screenWidth * 4 / 3);
        videoPlayer.setPlayUrl(getIntent().getStringExtra("filePath"), "0");
        rootView.setOnClickListener(new FullScreenClickListener(this));
    }
}
