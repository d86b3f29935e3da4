/*
 * Shows one image full screen: it reads the path from the "image_path" extra, loads it through the
 * shared ImageLoader, and passes taps and load results to BigPicTapListener and
 * BigPicLoadListener.
 */
package com.garnonia.chongwu.main;

import android.os.Bundle;

import com.garnonia.chongwu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import widget.MatrixImageView;

public class BigPicActivity extends BaseActivity {
    MatrixImageView photoView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        setStatusBarColor(R.color.color_00);

        readImagePath();
        initView();
    }

    private void readImagePath() {
        imagePath = getIntent().getStringExtra("image_path");
    }

    private void initView() {
        photoView = (MatrixImageView) findViewById(R.id.iv_head_photo);
        photoView.setOnSingleTapListener(new BigPicTapListener(this));
        ImageLoader.getInstance().loadImage(imagePath, new BigPicLoadListener(this));
    }
}
