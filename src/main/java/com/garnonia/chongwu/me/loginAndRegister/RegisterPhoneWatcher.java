package com.garnonia.chongwu.me.loginAndRegister;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the phone field's clear icon only while the field holds text.
 */
class RegisterPhoneWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterPhoneWatcher(RegisterActivity activity) {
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
        activity.clearPhoneView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
