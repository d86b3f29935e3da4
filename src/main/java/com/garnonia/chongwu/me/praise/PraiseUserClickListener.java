package com.garnonia.chongwu.me.praise;

import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

/**
 * Opens the profile screen of a praised post's author. The user id comes from the clicked avatar's
 * tag, set by PraiseAdapter.getView.
 */
class PraiseUserClickListener implements View.OnClickListener {
    final PraiseAdapter adapter;
    
    PraiseUserClickListener(PraiseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PersonalInfoOtherActivity.class);
        // The tag is null when the post had no user, so the extra is then a null string.
        intent.putExtra("user_id", (String) v.getTag());
        adapter.activity.startActivity(intent);
    }

}
