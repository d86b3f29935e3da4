// Stand-in for the EaseUI kit's EaseNotifier: shows a status-bar notification for a new message,
// titled as the notification info provider says.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseNotifier {
    public interface EaseNotificationInfoProvider {
        /** The notification's title, or null for the sender's name. */
        String getTitle(EMMessage message);
    }

    private static final int NOTIFY_ID = 341;
    private Context context;
    private EaseNotificationInfoProvider infoProvider;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    /**
     * The stub posts every message under one fixed id, so each new message replaces the last
     * notification; the kit's notifier also vibrates and plays a tone, which this stub does not.
     */
    public synchronized void onNewMsg(EMMessage message) {
        String title = infoProvider != null ? infoProvider.getTitle(message) : null;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "chat");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title != null ? title : message.getFrom())
                .setContentText(EaseCommonUtils.getMessageDigest(message))
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
