/*
 * Colours a commenter's name in a comment row. On tap it opens PersonalInfoOtherActivity with the
 * comment author's id under "user_id", reaching the activity and resources through the adapter's
 * activity field.
 */
package com.garnonia.chongwu.circle;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class CommentNameClickSpan extends ClickableSpan {
    final Discuz discuz;
    final CircleCommentAdapter adapter;

    CommentNameClickSpan(CircleCommentAdapter adapter, Discuz discuz) {
        this.adapter = adapter;
        this.discuz = discuz;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, PersonalInfoOtherActivity.class);
        // Sends the author's id; CommentReplyClickSpan sends the replied-to id under the same key.
        intent.putExtra("user_id", discuz.getUser_id());
        adapter.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, ClickableSpan's default link colour and underline are
        // skipped, so the name is drawn in color_5 with no underline.
        ds.setColor(adapter.activity.getResources().getColor(R.color.color_5));
    }
}
