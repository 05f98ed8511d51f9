package org.cocos2dx.javascript;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.ohayoo.SDKOhayoo;
import org.cocos2dx.javascript.ohayoo.SDKOhayooAD;
import org.cocos2dx.javascript.ohayoo.SDKOhayooRealName;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts AppActivity as Android would, with the singletons and recorded scripts of earlier tests cleared. */
public abstract class GameTestBase {
    protected AppActivity activity;

    @Before
    public void clearState() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SDKOhayoo.class, SDKOhayooAD.class, SDKOhayooRealName.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("mInstace");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        com.bytedance.applog.a_2.recorded.clear();
    }

    protected AppActivity start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        return activity;
    }

    /** The scripts sent so far, once the GL thread has run all that is queued; clears them. */
    protected List<String> scripts() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        activity.runOnGLThread(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);
        List<String> sent = new ArrayList<>(Cocos2dxJavascriptJavaBridge.scripts);
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return sent;
    }
}
