/*
 * Shows a three-page guide pager on a launch where the "NO_FIRST_START" flag in the "config"
 * preferences is unset, then sets that flag. Later cold starts go straight to MainPagerActivity.
 * Each page is a GuidePageFragment whose position picks its picture and click listener.
 */
package com.garnonia.chongwu.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.component.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private boolean noFirstStart;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        noFirstStart = sp.getBoolean("NO_FIRST_START", false);
        // After the first run the guide is skipped and the main screen opens directly,
        // unless this activity is being recreated while the guide is still showing.
        if (noFirstStart && savedInstanceState == null) {
            startActivity(new Intent(this, MainPagerActivity.class));
            this.finish();
        } else {
            setContentView(R.layout.activity_guide);
            setStatusBarColor(R.color.color_00);

            initData();
            initViewPager();
            initExtras();

            // The flag is written only after the pager is built, so the next cold start skips the
            // guide. commit writes it synchronously.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("NO_FIRST_START", true);
            editor.commit();
        }
    }
    private void initData() {

    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vpgGuide);
        List<Fragment> viewsList = new ArrayList<>();

        Fragment fragment1 = new GuidePageFragment(0);
        Fragment fragment2 = new GuidePageFragment(1);
        Fragment fragment3 = new GuidePageFragment(2);

        viewsList.add(fragment1);
        viewsList.add(fragment2);
        viewsList.add(fragment3);

        MyFragmentPagerAdapter myPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), viewsList);
        viewPager.setAdapter(myPagerAdapter);

    }
    /**
     * position is set only by the one-argument constructor. A fragment rebuilt through the
     * no-argument constructor keeps position 0 and shows the first page's picture and listener.
     */
    @SuppressLint("ValidFragment")
    public static class GuidePageFragment extends Fragment {
        GuideActivity guideActivity;
        public View rootView;
        private ImageView guideImage;
        private int position;

        public GuidePageFragment(int position) {
            this.position = position;
        }

        public GuidePageFragment() {
        }


        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The cast means this fragment can only be hosted by GuideActivity; any other host
            // throws ClassCastException.
            guideActivity = (GuideActivity) getActivity();
            // The view is inflated once here without a parent, and onCreateView returns that same
            // instance each time.
            rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_guide, null);
            guideImage = (ImageView) rootView.findViewById(R.id.ivGuide);
            // Positions outside 0 to 2 leave the image with no background and no click listener.
            switch (position) {
                case 0:
                    guideImage.setBackgroundResource(R.mipmap.default_img_one);
                    guideImage.setOnClickListener(new GuideFirstPageListener(this));
                    break;
                case 1:
                    guideImage.setBackgroundResource(R.mipmap.default_img_two);
                    guideImage.setOnClickListener(new GuideSecondPageListener(this));
                    break;
                case 2:
                    guideImage.setBackgroundResource(R.mipmap.default_img_three);
                    guideImage.setOnClickListener(new GuideEnterMainListener(this));
                    break;
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A view can have only one parent, so the old container is cleared before the same
            // rootView is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            return rootView;
        }
    }

    private void initExtras() {
    }

}
