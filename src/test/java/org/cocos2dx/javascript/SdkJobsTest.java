/*
 * Drives SDKOhayoo, SDKOhayooAD and SDKOhayooRealName on a started activity and checks two
 * outputs: the scripts sent to the game, which scripts() reads and clears, and the lines recorded
 * in com.bytedance.applog.a_2.recorded. Most tests call scripts() right after start(), so only the
 * scripts of the step under test are compared. The ad tests rely on timing: a load is expected
 * only with a network and at least 3 s after the previous one, hence the 3.1 s sleeps.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.ohayoo.SDKOhayoo;
import org.cocos2dx.javascript.ohayoo.SDKOhayooAD;
import org.cocos2dx.javascript.ohayoo.SDKOhayooRealName;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends GameTestBase {
    private static final String ALERT = "Manager.Event.raiseEvent(\"show_Alert\", { str:\"%s\"});";

    private static List<String> events(String name) {
        // Matches the event name followed by a space, so one name does not also match longer names
        // that share its start.
        return com.bytedance.applog.a_2.recorded.stream().filter(e -> e.startsWith(name + " ")).collect(Collectors.toList());
    }

    @Test
    public void visitorBindsThenSwitchesAccount() throws Exception {
        start();
        String visitor = SDKOhayoo.getInstance().getUser().b;
        scripts();

        SDKOhayooRealName.getInstance().visitorBindAccount();
        // Binding keeps the same user b value; switching below changes it.
        assertEquals(visitor, SDKOhayoo.getInstance().getUser().b);
        List<String> bound = scripts();
        assertTrue(bound.contains("GLOBAL.isVisitor = 0 ;"));
        // The success callback is the last script, sent after the global updates.
        assertEquals("Manager.Main.visitorBindAccountSuccess()", bound.get(bound.size() - 1));

        SDKOhayooRealName.getInstance().switchAccount();
        String account = SDKOhayoo.getInstance().getUser().b;
        assertNotEquals(visitor, account);
        List<String> switched = scripts();
        assertTrue(switched.contains("GLOBAL.openId = `" + account + "` ;"));
        assertEquals("Manager.Main.switchAccountSuccess()", switched.get(switched.size() - 1));

        // no visitor is left to bind: the error callback only resumes the game
        SDKOhayooRealName.getInstance().visitorBindAccount();
        assertEquals(Collections.singletonList("cc.game.resume();"), scripts());
        assertEquals(account, SDKOhayoo.getInstance().getUser().b);

        SDKOhayoo.getInstance().gameRestart();
        // gameRestart leaves SDKOhayoo with no current user.
        assertNull(SDKOhayoo.getInstance().getUser());
    }

    @Test
    public void realNameAuthAlertsAndSetsFlags() throws Exception {
        start();
        scripts();
        SDKOhayooRealName realName = SDKOhayooRealName.getInstance();

        realName.realNameAuth();
        // The first check sends an alert, then the flags with _isAdult 0, then the anti-addiction
        // call.
        assertEquals(Arrays.asList(String.format(ALERT, "未成年"),
                "GLOBAL._isAdult = 0; GLOBAL._isRealNameValid = 1;",
                "Manager.Main.antiAddiction()"), scripts());

        realName.realNameAuth();
        // A repeat call sends the flags first and then a different alert, without the
        // anti-addiction call.
        assertEquals(Arrays.asList("GLOBAL._isAdult = 0; GLOBAL._isRealNameValid = 1;",
                String.format(ALERT, "当前用户已经完成实名认证")), scripts());

        realName.switchAccount();
        // With h set on the new account's user, the first script is a third alert and isAdult
        // turns true.
        SDKOhayoo.getInstance().getUser().h = true;
        scripts();
        realName.realNameAuth();
        assertEquals(String.format(ALERT, "已成年"), scripts().get(0));
        assertTrue(realName.isAdult());
    }

    @Test
    public void rewardAdPlaysRewardsAndLoadsTheNext() throws Exception {
        start();
        SDKOhayooAD ad = SDKOhayooAD.getInstance();
        // Start has already loaded one ad, logged as one request event.
        assertTrue(ad.hasAd());
        assertEquals(1, events("ohayoo_game_request").size());
        scripts();
        // Waits past the 3 s window after that load, so closing the ad can start a new one.
        Thread.sleep(3100);

        ad.showAd("shop,2");
        assertEquals(Arrays.asList("Manager.AD._onAdComplete()", "Manager.AD._onAdClose()"), scripts());
        for (String event : new String[]{"ohayoo_game_button_click", "ohayoo_game_show", "ohayoo_game_show_end"}) {
            String logged = events(event).get(0);
            // "shop,2" splits into ad_position "shop" and ad_position_type "2" in each of these
            // events.
            assertTrue(event, logged.contains("\"ad_position\":\"shop\"") && logged.contains("\"ad_position_type\":\"2\""));
        }
        // Closing the ad loaded a second one.
        assertEquals(2, events("ohayoo_game_request").size());
        assertTrue(ad.hasAd());

        // a held ad that is no longer ready is dropped, and a new one loads in its place
        Field held = SDKOhayooAD.class.getDeclaredField("rewardVideoAd");
        held.setAccessible(true);
        ((LGMediationAdRewardVideoAd) held.get(ad)).destroy();
        // After the 3 s window the destroyed ad is found not ready: the first hasAd drops it and
        // reports false, and the second sees the new load.
        Thread.sleep(3100);
        assertFalse(ad.hasAd());
        assertTrue(ad.hasAd());
    }

    @Test
    public void adLoadsWaitForNetworkAndThreeSeconds() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Keeps the network info so it can be restored, and starts with none so that start() makes
        // no ad request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        SDKOhayooAD ad = SDKOhayooAD.getInstance();
        assertFalse(ad.hasAd());
        assertTrue(events("ohayoo_game_request").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The first check after the network returns starts a load and still reports false; the
        // next check finds the ad.
        assertFalse(ad.hasAd());
        assertTrue(ad.hasAd());
        ad.showAd("home,1");
        // the close comes within 3 s of the last load: no new load goes out
        assertFalse(ad.hasAd());
        assertEquals(1, events("ohayoo_game_request").size());
    }

    @Test
    public void mailsReachTheGameAndAreAcked() throws Exception {
        start();
        scripts();
        // A mail whose content holds backticks, to check escaping.
        com.ss.union.game.sdk.a_2.f().mails.put(7, "Gift `x`");

        SDKOhayoo.getInstance().getMail();
        // Quotes are escaped inside the JSON, and each backtick gets a backslash so the JS
        // template literal stays whole.
        assertEquals(Collections.singletonList("Manager.Event.raiseEvent(\"MAIL\", { mailsJson: "
                + "`{\\\"mails\\\":[{\\\"id\\\":7,\\\"content\\\":\\\"Gift \\`x\\`\\\"}]}`})"), scripts());

        SDKOhayoo.getInstance().ackMail(7);
        // A second ack of the same id reports false.
        SDKOhayoo.getInstance().ackMail(7);
        assertEquals(Arrays.asList("Manager.Event.raiseEvent(\"MAIL_ACK\", { bool: true })",
                "Manager.Event.raiseEvent(\"MAIL_ACK\", { bool: false })"), scripts());
    }

    @Test
    public void redeemCodeWorksOnce() throws Exception {
        start();
        scripts();
        com.ss.union.game.sdk.a_2.h().codes.put("GIFT2026", "100 gold");
        String openId = SDKOhayoo.getInstance().getUser().b;

        SDKOhayoo.getInstance().exchangeCode("GIFT2026");
        assertEquals(Collections.singletonList("Manager.Event.raiseEvent(`Exchange`, { json:`"
                + "{\\\"code\\\":\\\"GIFT2026\\\",\\\"reward\\\":\\\"100 gold\\\"}`});"), scripts());
        String exchange = events("ohayoo_game_exchange").get(0);
        // The exchange event names the current user's b as sdk_open_id and the code as
        // exchange_id.
        assertTrue(exchange.contains("\"sdk_open_id\":\"" + openId + "\"") && exchange.contains("\"exchange_id\":\"GIFT2026\""));

        SDKOhayoo.getInstance().exchangeCode("GIFT2026");
        // A used code sends an empty json and then an alert that names the code.
        assertEquals(Arrays.asList("Manager.Event.raiseEvent(`Exchange`, { json:``});",
                String.format(ALERT, "兑换码无效或已使用: GIFT2026")), scripts());

        // with no cached user (after a restart) the reward still reaches the game
        SDKOhayoo.getInstance().gameRestart();
        com.ss.union.game.sdk.a_2.h().codes.put("GIFT2027", "5 gems");
        SDKOhayoo.getInstance().exchangeCode("GIFT2027");
        assertEquals(Collections.singletonList("Manager.Event.raiseEvent(`Exchange`, { json:`"
                + "{\\\"code\\\":\\\"GIFT2027\\\",\\\"reward\\\":\\\"5 gems\\\"}`});"), scripts());
    }

    @Test
    public void exitAndAnalyticsReachTheirTargets() throws Exception {
        start();
        scripts();
        // Drops the events that start() logged, so the indexes below count from exitSample onward.
        com.bytedance.applog.a_2.recorded.clear();

        SDKOhayoo.getInstance().exitSample();
        assertEquals(Collections.singletonList("Manager.Main.exit();"), scripts());

        long before = System.currentTimeMillis() / 1000;
        SDKOhayoo.getInstance().logEvent("level_up", Collections.singletonMap("level", 3));
        SDKOhayoo.getInstance().invitationBinding("inv-1");
        SDKOhayoo.getInstance().setInvitation("code-9");
        List<String> recorded = com.bytedance.applog.a_2.recorded;
        // The first line is "eventtime=" followed by epoch seconds, which must fall between the
        // times read before and after the calls.
        long eventTime = Long.parseLong(recorded.get(0).substring("eventtime=".length()));
        assertTrue(eventTime >= before && eventTime <= System.currentTimeMillis() / 1000);
        // Next come the event with its JSON params, the invitation id and the invitation code, in
        // call order.
        assertEquals(Arrays.asList("level_up {\"level\":3}", "invitation_id=inv-1", "invitation_code=code-9"),
                recorded.subList(1, 4));
    }
}
