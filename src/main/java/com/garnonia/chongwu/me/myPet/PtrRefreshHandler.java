/*
 * Connects the pull-to-refresh layout to the pet list: starting a refresh reloads the first page
 * and replaces the list.
 */
package com.garnonia.chongwu.me.myPet;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {
    final MyPetActivity activity;

    PtrRefreshHandler(MyPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.loadPets(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the activity's scrollView cannot scroll further up. The
        // check uses scrollView, not the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.scrollView, header);
    }
}
