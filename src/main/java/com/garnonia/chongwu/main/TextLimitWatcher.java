/*
 * Keeps the explanation counter showing "count/limit" and cuts the text back to the limit when it
 * grows past it.
 */
package com.garnonia.chongwu.main;

import widget.EditTextBanEmoji;

/**
 * 输入限制 TextWather
 */
class TextLimitWatcher implements EditTextBanEmoji.onTextChangeListenter {

    final ReleaseActivity activity;

    TextLimitWatcher(ReleaseActivity releaseActivity) {
        this.activity = releaseActivity;
    }

    @Override
    public void onTextChanged(int s) {
        // The counter is updated before any trimming, so it can briefly show a value above the
        // limit.
        activity.explainCountView.setText(s + "/" + activity.maxExplainLength);
        // A limit of zero or below disables trimming. For example, with a limit of 140 a count of
        // 142 keeps only the first 140 characters.
        if (activity.maxExplainLength > 0 && s > activity.maxExplainLength) {
            activity.explainEdit.setText(activity.explainEdit.getText().subSequence(0, activity.maxExplainLength));
        }
    }

}
