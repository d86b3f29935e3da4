package com.garnonia.chongwu.main.live;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the explain length as "n/140"; the LengthFilter set with it keeps the text within the
 * limit.
 */
class ExplainTextWatcher implements TextWatcher {

    final LivePushActivity activity;

    ExplainTextWatcher(LivePushActivity activity) {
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
        activity.explainNumText.setText(s.length() + "/" + activity.maxExplainLength);
    }
}
