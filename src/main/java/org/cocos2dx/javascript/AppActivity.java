package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.ohayoo.OhayooConfig;
import org.cocos2dx.javascript.ohayoo.SDKOhayoo;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: reads the SDK config from the resources and starts the Ohayoo SDK. The
 * script layer schedules its notifications through the static calls below.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OhayooConfig.init(this);
        SDKOhayoo.getInstance().init();
    }

    /** Posts the offline notice diff seconds from now. */
    public static void noticeOffline(float diff, float endTime, String tittle, String text) {
        scheduleNotice(NotificationOffline.class, "offline", diff, endTime, tittle, text);
    }

    /** Posts the treasure notice diff seconds from now. */
    public static void noticeTreasure(float diff, float endTime, String tittle, String text) {
        scheduleNotice(NotificationTreasure.class, "treasure", diff, endTime, tittle, text);
    }

    private static void scheduleNotice(Class<? extends ListenableWorker> worker, String tag, float diff, float endTime, String tittle, String text) {
        Data data = new Data.Builder()
                .putFloat("diff", diff)
                .putFloat("endTime", endTime)
                .putString("tittle", tittle)
                .putString("text", text)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setInputData(data)
                .setInitialDelay((long) (diff * 1000), TimeUnit.MILLISECONDS)
                .addTag(tag)
                .build();
        WorkManager.getInstance(getContext()).enqueue(request);
    }
}
