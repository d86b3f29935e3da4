/*
 * Leaves the guide on click. It starts MainPagerActivity from the fragment, then finishes the
 * GuideActivity that hosts the fragment, so back does not return to the guide.
 */
package com.garnonia.chongwu.main;

import android.content.Intent;
import android.view.View;

class GuideEnterMainListener implements View.OnClickListener {
    final GuideActivity.GuidePageFragment fragment;

    GuideEnterMainListener(GuideActivity.GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                MainPagerActivity.class));
        fragment.guideActivity.finish();
    }
}
