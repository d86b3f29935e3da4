/*
 * Hosts three swipeable pages in a view pager, with a tab row, a sliding indicator line under the
 * tabs and a search button. onCreate inflates the layout, then builds the pages and indicator
 * geometry, then finds the views, then binds listeners; each step relies on the one before it.
 * Tapping a tab calls stopRefresh on all three pages and then switches the pager. During swipes,
 * CirclePageListener reads stateLine, tabWidth and indicatorOffset directly to move the line. The
 * search button opens SearchActivity.
 */
package com.garnonia.chongwu.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.attention.AttentionFragment;
import com.garnonia.chongwu.circle.choiceness.ChoicenessFragment;
import com.garnonia.chongwu.circle.recom.RecommendFragment;
import com.garnonia.chongwu.circle.search.SearchActivity;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.component.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

import widget.MyFragment;
import widget.MySlideViewPager;

public class CircleFragment extends MyFragment implements View.OnClickListener {
    private ArrayList<Fragment> pages;

    private ImageButton searchButton;  //搜索按钮

    private TextView choicenessTab;  //标签,精选
    private TextView attentionTab;   //标签,关注
    private TextView recommendTab;   //标签,推荐
    private MySlideViewPager viewPager;  //Fragments容器
    private ChoicenessFragment choicenessFragment;  //精选
    private AttentionFragment attentionFragment;    //关注
    private RecommendFragment recommendFragment;    //推荐

    View stateLine;    //选项卡切换时的动画图标
    private int menuWidth; //指示线宽度
    /**
     * Package-private, like stateLine and indicatorOffset, because CirclePageListener reads them
     * while the pager scrolls.
     */
    int tabWidth;
    int indicatorOffset;

    private MyFragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = mInflater.inflate(R.layout.fragment_circle, null);
        initFragments();
        initViews();
        bindListeners();
    }

    /**
     * Must run before initViews, which needs pages for the adapter and menuWidth and
     * indicatorOffset to place the indicator.
     */
    private void initFragments() {
        tabWidth = DensityUtils.dp2px(80);
        menuWidth = DensityUtils.dp2px(44);
        // Gives the indicator's left x under the first of three tabWidth tabs centred across
        // screen_width. With screen_width 1080, tabWidth 240 and menuWidth 132 it is (1080 − 720)
        // × 0.5 + (240 − 132) × 0.5 = 180 + 54 = 234.
        indicatorOffset = (int) ((screen_width - tabWidth * 3.0f) * 0.5f + (tabWidth - menuWidth) * 0.5f);


        pages = new ArrayList<>();
        choicenessFragment = new ChoicenessFragment();
        attentionFragment = new AttentionFragment();
        recommendFragment = new RecommendFragment();
        // Insertion order fixes the page indices 0, 1 and 2 that onClick uses.
        pages.add(choicenessFragment);
        pages.add(attentionFragment);
        pages.add(recommendFragment);
    }


    private void initViews() {
        searchButton = (ImageButton) mView.findViewById(R.id.btnSearch);
        // Uses the child fragment manager because these pages are nested inside this fragment.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pages);
        choicenessTab = (TextView) mView.findViewById(R.id.tv_menu_choiceness);
        attentionTab = (TextView) mView.findViewById(R.id.tv_menu_attention);
        recommendTab = (TextView) mView.findViewById(R.id.tv_menu_recommend);
        viewPager = (MySlideViewPager) mView.findViewById(R.id.vpgCircle);
        viewPager.setAdapter(pagerAdapter);

        stateLine = mView.findViewById(R.id.stateLine);
        stateLine.getLayoutParams().width = menuWidth;
        // A pager that has just received its adapter is on item 0, so the line starts at
        // indicatorOffset.
        stateLine.setX(indicatorOffset + viewPager.getCurrentItem() * menuWidth);
    }

    /**
     * Needs the views found in initViews, so it runs last in onCreate.
     */
    private void bindListeners() {
        choicenessTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new CirclePageListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_choiceness:
                resetFragments();
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_menu_attention:
                resetFragments();
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_menu_recommend:
                resetFragments();
                viewPager.setCurrentItem(2);
                break;
            case R.id.btnSearch:
                // Search opens a separate activity and leaves the pager where it is.
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }
    }


    /**
     * Calls stopRefresh on every page, not just the one being left.
     */
    private void resetFragments() {
        choicenessFragment.stopRefresh();
        attentionFragment.stopRefresh();
        recommendFragment.stopRefresh();
    }

}
