/*
 * Clickable text span inside a comment. After the login check, it opens the profile of the user
 * whose id comes from getPid(), not the comment's own user id.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class CommentUserSpan extends ClickableSpan {
    final CommentAdapter parent;
    final Discuz discuz;

    CommentUserSpan(CommentAdapter parent, Discuz discuz) {
        this.parent = parent;
        this.discuz = discuz;
    }

    @Override
    public void onClick(View view) {
        if (SocialController.getInstance().checkLogin(parent.activity)) {
            Intent intent = new Intent(parent.activity, PersonalInfoOtherActivity.class);
            intent.putExtra("user_id", discuz.getPid());
            parent.activity.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the span gets only this color and not the
        // default link underline.
        ds.setColor(parent.activity.getResources().getColor(R.color.color_2));
    }
}
