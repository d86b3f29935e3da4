/*
 * Click handler for a comment row's avatar and user name in CommentAdapter. It opens the profile
 * of the comment's author.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class CommentUserClickListener implements View.OnClickListener {
    final CommentAdapter parent;
    final Discuz discuz;

    CommentUserClickListener(CommentAdapter parent, Discuz discuz) {
        this.parent = parent;
        this.discuz = discuz;
    }

    @Override
    public void onClick(View view) {
        // Only the avatar and name views react; any other view id falls to the default case and
        // does nothing. The author is passed as the user_id extra, taken from getUser_id.
        switch (view.getId()) {
            case R.id.ivUserIcon:
            case R.id.tvUserName:
                Intent intent = new Intent(parent.activity, PersonalInfoOtherActivity.class);
                intent.putExtra("user_id", discuz.getUser_id());
                parent.activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
