/*
 * After each edit, writes the first input's length over the activity's limitNum into firstCounter,
 * e.g. 5 characters with a limit of 20 shows "5/20"; it only reports the count and never trims the
 * text.
 */
package com.garnonia.chongwu.me.editInfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter of the first input at "typed/limit" while the user types.
 */
class FirstEditWatcher implements TextWatcher{

    final EditTextActivity activity;

    FirstEditWatcher(EditTextActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.firstCounter.setText(s.length() + "/" + activity.limitNum);
    }
}
