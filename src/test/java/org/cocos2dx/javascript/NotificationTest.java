/*
 * Schedules the two notices through AppActivity's static calls and checks that each is posted only
 * after its delay. WorkManager runs on its own threads while runFor advances the Robolectric main
 * looper, so Android time and worker threads move together. Both notices are read as notification
 * id 1, and the second counts as posted once that id holds a new object.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends GameTestBase {

    /** Lets WorkManager's threads and the main looper run for the given seconds of Android time. */
    private static void runFor(int seconds) throws InterruptedException {
        // There are four 250 ms steps per second, so runFor(30) moves the looper 30 s of Android
        // time, with a 10 ms real pause per step for worker threads.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    private static Notification postedAfter(ShadowNotificationManager notifications, int maxSeconds) throws InterruptedException {
        // Checks after each simulated second and stops early once id 1 exists; returns null if
        // nothing appears within maxSeconds.
        for (int i = 0; i < maxSeconds && notifications.getNotification(1) == null; i++) {
            runFor(1);
        }
        return notifications.getNotification(1);
    }

    @Test
    public void scheduledNoticesArePostedAfterTheirDelay() throws Exception {
        start();
        Configuration config = new Configuration.Builder().build();
        // Installs a real WorkManagerImpl for the app, so WorkManager.getInstance hands the
        // activity's scheduling code this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(activity.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));

        AppActivity.noticeOffline(60, 1700000000, "Ollie misses you", "Your farm is full");
        runFor(30);
        // The delay is 60 s: nothing is posted at 30 s, and the notice then gets up to 60 more
        // seconds to appear.
        assertNull(notifications.getNotification(1));
        Notification offline = postedAfter(notifications, 60);
        assertEquals("noticeOffline", offline.getChannelId());
        assertEquals("Ollie misses you", offline.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your farm is full", offline.extras.getString(Notification.EXTRA_TEXT));
        WorkManager workManager = WorkManager.getInstance(activity);
        // Waits up to 10 s for the offline work to finish before the next notice is scheduled.
        for (int i = 0; i < 10 && !workManager.getWorkInfosByTag("offline").get().get(0).getState().isFinished(); i++) {
            runFor(1);
        }
        assertTrue(workManager.getWorkInfosByTag("offline").get().get(0).getState().isFinished());

        AppActivity.noticeTreasure(5, 1700000100, "Treasure", "A chest is ready");
        Notification treasure = null;
        for (int i = 0; i < 30 && (treasure == null || treasure == offline); i++) {
            runFor(1);
            treasure = notifications.getNotification(1);
        }
        assertEquals("noticeTreasure", treasure.getChannelId());
        assertEquals("A chest is ready", treasure.extras.getString(Notification.EXTRA_TEXT));
        // The treasure notice replaced the offline one under the same id.
        assertEquals(1, notifications.size());
    }
}
