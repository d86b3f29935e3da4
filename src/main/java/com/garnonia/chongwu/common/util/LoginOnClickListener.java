/*
 * Click handler that opens LoginActivity from the stored context and then dismisses the
 * ShareManager's dialog; the login screen is started before the dialog closes.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.me.loginAndRegister.LoginActivity;

class LoginOnClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final Context context;

    LoginOnClickListener(ShareManager _dialog, Context _context) {
        this.dialog = _dialog;
        this.context = _context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, LoginActivity.class);
        this.context.startActivity(intent);
        this.dialog.dialog.dismiss();
    }
}
