/*
 * Takes the date chosen on the birthday wheel and stores it in AddPetActivity only if it is not
 * after the current home date, keeping the birthday string and its text view in step.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ToastUtils;

import widget.TimeWheelDialog;

class BirthdaySelectedListener implements TimeWheelDialog.TimeSelectedListener {
    final AddPetActivity activity;

    BirthdaySelectedListener(AddPetActivity addPetActivity) {
        activity = addPetActivity;
    }

    @Override
    public void timeSelected(String time) {
        // birthdayMillis takes the new value even when the choice is rejected. A birthday equal to
        // the home date is accepted because the check is strict.
        activity.birthdayMillis = DateUtils.parseTime(time, "yyyy-MM-dd");
        long homeTime = DateUtils.parseTime(activity.homeTime, "yyyy-MM-dd");
        if (activity.birthdayMillis > homeTime) {
            ToastUtils.showToast("生日不能大于到家时间!");
        }
        else {
            activity.birthday = time;
            activity.birthdayText.setText(activity.birthday);
        }

    }
}
