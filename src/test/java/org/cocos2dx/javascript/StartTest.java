/*
 * Calls start() and then checks what it leaves behind: the channel constant, the app id in the
 * SDK's preferences, the ordered scripts sent to the game, the permission request and the
 * analytics events. The open id is not fixed in advance. It is read back from SDKOhayoo after
 * start, and the script and event checks are built from it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ss.union.game.sdk.GameSdkManager;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.ohayoo.OhayooConfig;
import org.cocos2dx.javascript.ohayoo.SDKOhayoo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

    @Test
    public void startInitsTheSdkAndLogsInOnceItIsReady() throws Exception {
        start();

        assertEquals("jrtt", OhayooConfig.APP_CHANNEL);
        assertEquals(activity.getString(com.inkflame.ollie.android.ohayoo.R.string.APP_AID),
                GameSdkManager.getInstance().getPreferences().getString("local_appID", null));
        String openId = SDKOhayoo.getInstance().getUser().b;
        // assertEquals on lists compares order too, so the game must be paused before the visitor,
        // open id and real-name lines and resumed after them.
        assertEquals(Arrays.asList(
                "Config.default = `default`;Property.contact = false; Property.official = 0; Property.oneSDK = 0; Property.overseas = 0; Property.examineMode = 0;",
                "cc.game.pause();",
                "GLOBAL.isVisitor = 1 ;",
                "GLOBAL.openId = `" + openId + "` ;",
                "GLOBAL._isAdult = 0; GLOBAL._isRealNameValid = 0;",
                "cc.game.resume();"), scripts());
        // Only the last permission request is inspected, and contains() lets it hold other
        // permissions too.
        List<String> requested = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.contains(Manifest.permission.READ_PHONE_STATE));
        // The applog stub records each event as its name, a space and the params JSON, so this
        // exact string holds only while sdk_open_id is the sole param.
        assertTrue(com.bytedance.applog.a_2.recorded.contains("ohayoo_game_sign {\"sdk_open_id\":\"" + openId + "\"}"));
        // The request event's params are not checked, only its name prefix.
        assertTrue(com.bytedance.applog.a_2.recorded.stream().anyMatch(e -> e.startsWith("ohayoo_game_request ")));
    }
}
