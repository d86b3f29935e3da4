/*
 * Runnable that toasts a stored message; JoinGroupListener posts it with runOnUiThread to report a
 * failed group join.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ToastUtils;

class ShowToastTask implements Runnable {

    final JoinGroupListener outer;
    final String s;

    ShowToastTask(JoinGroupListener listener, String s1) {
        outer = listener;
        s = s1;
    }

    @Override
    public void run() {
        ToastUtils.showToast(s);
    }
}
