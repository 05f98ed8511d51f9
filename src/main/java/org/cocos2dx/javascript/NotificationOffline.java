/*
 * A WorkManager worker that, when run, reads a title and text from its input data and posts one
 * notification on the "noticeOffline" channel. The constructor gets the NotificationManager from
 * AppActivity's context. On API 26 and later it also registers that channel, so the channel exists
 * before doWork can post to it. doWork hands the input to showNotificationHandler, which logs the
 * current time, builds and posts the notification, and cancels all work tagged "offline". doWork
 * then returns success once these steps finish.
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

public class NotificationOffline extends Worker {
    /**
     * Set by initNotificationManager in the constructor; notification and
     * createNotificationChannel both use it without a null check.
     */
    private NotificationManager notificationManager;


    public NotificationOffline(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        initNotificationManager();
    }

    @NonNull
    @Override
    public Result doWork() {
        // A missing float key reads as 0; a missing string key gives null, which is passed on as
        // the notification title or text.
        float diff = getInputData().getFloat("diff", 0);
        float endTime = getInputData().getFloat("endTime", 0);
        String tittle = getInputData().getString("tittle");
        String text = getInputData().getString("text");
        showNotificationHandler(diff,endTime,tittle,text);
        return Result.success();
    }

    private void initNotificationManager() {
        if (notificationManager == null) {
            // The manager comes from AppActivity's static context, not from the context passed to
            // this worker's constructor.
            notificationManager = (NotificationManager) AppActivity.getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        // Notification channels exist only from API 26 on; registering an id that already exists
        // does not create a second channel, so running this on every construction is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("noticeOffline", "offline", NotificationManager.IMPORTANCE_MAX);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);

    }

    private void notification(String title,String msg) {

        Intent intent = new Intent(AppActivity.getContext(), AppActivity.class);
        // Tapping the notification opens AppActivity; request code 0 is used for every post from
        // this class.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppActivity.getContext(), 0, intent, 0);
        // The channel id here must match the one registered in initNotificationManager.
        // Auto-cancel removes the notification when it is tapped; priority and visibility take
        // effect on devices without channels.
        Notification notification = new NotificationCompat.Builder(AppActivity.getContext(), "noticeOffline")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.tx)
                .setLargeIcon(BitmapFactory.decodeResource(AppActivity.getContext().getResources(), R.drawable.lxxg))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
        // Fixed id 1 means a later post replaces the earlier notification instead of adding
        // another. NotificationTreasure also posts with id 1, so the two replace each other.
        notificationManager.notify(1, notification);
    }


    @SuppressLint("RestrictedApi")
    public void showNotificationHandler(float diff, float endTime, String title, String msg) {
        long now = System.currentTimeMillis();

        // Logging only: now and endTime are printed, but neither decides whether the notification
        // is shown.
        System.out.println("----------------->noticeOffline " + now + " " + (long)endTime);
        System.out.println("----------------->noticeOffline exec");
        notification(title, msg);
        // Cancels every job tagged "offline", so no more notifications come from that tag until
        // work is enqueued again.
        WorkManager.getInstance(AppActivity.getContext()).cancelAllWorkByTag("offline");
    }


}
