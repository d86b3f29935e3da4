/*
 * Takes the first callback argument as text, shows it in the activity's years field and sends it
 * as user-info field 11.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.util.ShareManager;

class EditInfoCallback implements ShareManager.ActionCallback{

    final EditInfoActivity activity;

    EditInfoCallback(EditInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAction(Object... obj) {
        // Only the first argument is read, so the action must pass at least one value.
        String years = obj[0].toString();
        activity.keepPetYearsText.setText(years);
        activity.updateUserInfo(11, years);
    }
}
