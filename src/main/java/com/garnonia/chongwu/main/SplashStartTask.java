/*
 * Keeps the splash screen up for at least two seconds, then opens GuideActivity and finishes the
 * splash activity.
 */
package com.garnonia.chongwu.main;

import android.content.Intent;

import com.brivobex.chat.ChatManager;
import com.brivobex.chat.EmMessageUtil;

class SplashStartTask implements Runnable {

    final SplashActivity activity;

    SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // When the user is logged in, the time spent loading groups and conversations counts
        // toward the 2000 ms. For example, a 500 ms load is followed by a 1500 ms sleep, while a
        // 2500 ms load gets no sleep at all.
        final long timeMillis = 2000L;
        if (ChatManager.getInstance().isLoggedIn()) {
            long laterMillis = System.currentTimeMillis();
            EmMessageUtil.loadGroupsAndConversations();
            long endFetchTimeMillis = System.currentTimeMillis();
            long gapTime = endFetchTimeMillis - laterMillis;
            if (timeMillis - gapTime > 0) {
                try {
                    Thread.sleep(timeMillis - gapTime);//等待2秒，再跳转页面
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Thread.sleep(timeMillis);//等待2秒，再跳转页面
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        activity.startActivity(new Intent(activity, GuideActivity.class));
        activity.finish();
    }
}
