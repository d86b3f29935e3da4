/*
 * Triggers the pet list's automatic pull-to-refresh each time it is run.
 */
package com.garnonia.chongwu.me.myPet;

class MyPetRefreshRunnable implements Runnable {
    final MyPetActivity activity;

    MyPetRefreshRunnable(MyPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
