/*
 * After each edit, sets the given clear icon VISIBLE when the text is non-empty and INVISIBLE when
 * it is empty, so the icon keeps its layout space and the field does not shift.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a field's clear icon only while the field holds text.
 */
public class ClearIconWatcher implements TextWatcher {

    final View clearView;

    public ClearIconWatcher(View clearView) {
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
