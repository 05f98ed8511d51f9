/*
 * A WorkManager worker that, when run, posts one notification on the "noticeTreasure" channel,
 * using the title and text from its input data. The constructor gets the NotificationManager from
 * AppActivity's context. On API 26 and later it also registers the channel before doWork can post
 * to it. doWork calls showNotificationHandler, which logs the time, builds and posts the
 * notification, and cancels all work tagged "treasure". doWork then returns success after these
 * steps.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.inkflame.ollie.android.ohayoo.R;

public class NotificationTreasure extends Worker {
    /**
     * Assigned once in the constructor through initNotificationManager; createNotificationChannel
     * and notification read it directly.
     */
    private NotificationManager notificationManager;

    public NotificationTreasure(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        initNotificationManager();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Absent float keys default to 0 and absent string keys yield null; the strings go
        // straight into the notification.
        float diff = getInputData().getFloat("diff", 0);
        float endTime = getInputData().getFloat("endTime", 0);
        String tittle = getInputData().getString("tittle");
        String text = getInputData().getString("text");
        showNotificationHandler(diff,endTime,tittle,text);
        return Result.success();
    }

    private void initNotificationManager() {
        if (notificationManager == null) {
            // Uses AppActivity's static context for the system service rather than the context the
            // worker was built with.
            notificationManager = (NotificationManager) AppActivity.getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        // Channels are only available from API 26; re-registering the same channel id on each
        // construction does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("noticeTreasure", "treasure", NotificationManager.IMPORTANCE_MAX);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    private void notification(String title,String msg) {
        Intent intent = new Intent(AppActivity.getContext(), AppActivity.class);
        // Tapping opens AppActivity; every post from this class uses request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppActivity.getContext(), 0, intent, 0);
        // The channel id must match the one created in initNotificationManager. Auto-cancel clears
        // the notification on tap; priority and visibility apply where channels do not exist.
        Notification notification = new NotificationCompat.Builder(AppActivity.getContext(), "noticeTreasure")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.tx)
                .setLargeIcon(BitmapFactory.decodeResource(AppActivity.getContext().getResources(), R.drawable.xbx))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
        // Id 1 is shared with NotificationOffline, so a treasure notification replaces an offline
        // one and the reverse.
        notificationManager.notify(1, notification);
    }

    @SuppressLint("RestrictedApi")
    public void showNotificationHandler(float diff, float endTime, String title, String msg) {
        long now = System.currentTimeMillis();
        // now and endTime are only logged; they do not change whether the notification is posted.
        System.out.println("----------------->noticeTreasure " + now + " " + (long)endTime);

        System.out.println("----------------->noticeTreasure exec");
        notification(title, msg);
        // Cancels all work tagged "treasure" once the notification is posted, so that tag fires no
        // more until work is enqueued again.
        WorkManager.getInstance(AppActivity.getContext()).cancelAllWorkByTag("treasure");
    }

}
