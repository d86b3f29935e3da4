/*
 * Puts an item picked on the emotion pad into the explanation field at the cursor, or appends it
 * when the cursor is unusable.
 */
package com.garnonia.chongwu.main;

import android.text.Editable;
import android.text.Spanned;

import widget.EmotionView;

class EmotionClickListener implements EmotionView.OnEmotionPadItemClickListener {

    final ReleaseActivity activity;

    EmotionClickListener(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Spanned spanned, String emojiStr) {
        int index = activity.explainEdit.getSelectionStart();
        Editable editable = activity.explainEdit.getEditableText();
        // A negative selection start means the field has no cursor. An index at or past the length
        // goes to the end. For example, with 5 characters a cursor at 5 appends, while a cursor at
        // 2 inserts before the third character.
        if (index < 0 || index >= activity.explainEdit.length()) {
            editable.append(spanned);
        } else {
            editable.insert(index, spanned);
        }
    }
}
