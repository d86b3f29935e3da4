/*
 * Takes the date chosen on the home-date wheel and stores it in AddPetActivity only if it is not
 * before the current birthday, updating the homeTime string and its text view together.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ToastUtils;

import widget.TimeWheelDialog;

class HomeTimeSelectedListener implements TimeWheelDialog.TimeSelectedListener {
    final AddPetActivity activity;

    HomeTimeSelectedListener(AddPetActivity addPetActivity) {
        activity = addPetActivity;
    }

    @Override
    public void timeSelected(String time) {
        // homeTimeMillis takes the new value even when the choice is rejected. A home date equal
        // to the birthday is accepted because the check is strict.
        activity.homeTimeMillis = DateUtils.parseTime(time, "yyyy-MM-dd");
        long birthMillis = DateUtils.parseTime(activity.birthday, "yyyy-MM-dd");
        if (activity.homeTimeMillis < birthMillis) {
            ToastUtils.showToast("到家时间不能小于生日!");
        }
        else {
            activity.homeTime = time;
            activity.homeTimeText.setText(activity.homeTime);
        }

    }
}
