/*
 * Receives the date picked in the time-wheel dialog, stores it unchanged as the activity's
 * birthday and shows the age in whole years from that date to now.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.util.DateUtils;

import widget.TimeWheelDialog;

class EditAgeTimeListener implements TimeWheelDialog.TimeSelectedListener{


    final EditAgeActivity activity;

    EditAgeTimeListener(EditAgeActivity activity){
        this.activity = activity;
    }

    @Override
    public void timeSelected(String time) {
        activity.birthday = time;
        // The picked string must be in yyyy-MM-dd form for parsing; the shown text is the age
        // followed by 岁.
        int age = DateUtils.yearsBetween(DateUtils.parseTimeLocale(time, "yyyy-MM-dd"), System.currentTimeMillis());
        activity.ageText.setText(age + "岁");
    }
}
