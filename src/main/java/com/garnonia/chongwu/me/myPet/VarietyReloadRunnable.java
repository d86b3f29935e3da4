/*
 * Each time it runs, reapplies the activity's variety filter with an empty query.
 */
package com.garnonia.chongwu.me.myPet;

class VarietyReloadRunnable implements Runnable {
    final PetVarietiesActivity activity;

    VarietyReloadRunnable(PetVarietiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.filterVarieties("");
    }
}
