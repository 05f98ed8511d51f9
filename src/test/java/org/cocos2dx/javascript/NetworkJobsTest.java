/*
 * Tests the network layer against a MockWebServer on 127.0.0.1. Each test queues replies, calls
 * HttpHelper, AppIdUpdateThread or TimerUtil, and then takes the recorded requests in the same
 * order to check headers, bodies and query parameters. Setup starts the activity and rebuilds
 * HttpHelper's client through its private static initClient; the cookie test calls this again to
 * act as a restart. Asynchronous calls report through Result, and stopServer puts back the update
 * URL a test changes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.ss.union.gamecommon.network.ApiException;
import com.ss.union.gamecommon.network.AppIdUpdateThread;
import com.ss.union.gamecommon.network.HttpHelper;
import com.ss.union.gamecommon.network.NameValue;
import com.ss.union.gamecommon.network.ResultCallback;
import com.ss.union.gamecommon.util.CryptoUtil;
import com.ss.union.login.sdk.LoginSdkConfig;
import com.ss.union.sdk.common.event.EventTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.cocos2dx.javascript.ohayoo.SDKOhayoo;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest extends GameTestBase {
    /**
     * Read when the test instance is made, before any test points updateUrl at the mock server, so
     * stopServer can restore it.
     */
    private final String defaultUpdateUrl = LoginSdkConfig.updateUrl;
    private final MockWebServer server = new MockWebServer();
    private String url;
    private HttpHelper http;

    /** Completes with the reply text on success, with the ApiException on failure. */
    private static class Result extends CompletableFuture<Object> implements ResultCallback {
        @Override
        public void onSuccess(String response) {
            complete(response);
        }

        @Override
        public void onFailure(ApiException e) {
            complete(e);
        }

        /**
         * Waits at most 5 s and yields either the reply String or the ApiException, which callers
         * cast. A callback that never fires ends in a TimeoutException.
         */
        Object await() throws Exception {
            return get(5, TimeUnit.SECONDS);
        }
    }

    @Before
    public void startServerAndApp() throws Exception {
        // Port 0 lets the OS pick a free port, which the url below reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = "http://127.0.0.1:" + server.getPort() + "/api";
        start();
        http = HttpHelper.getInstance();
        restartClient();
    }

    @After
    public void stopServer() throws Exception {
        LoginSdkConfig.updateUrl = defaultUpdateUrl;
        server.shutdown();
    }

    /** Builds HttpHelper's client again, as a new app start does. */
    private static void restartClient() throws Exception {
        Method initClient = HttpHelper.class.getDeclaredMethod("initClient");
        initClient.setAccessible(true);
        initClient.invoke(null);
    }

    private RecordedRequest takeRequest() throws InterruptedException {
        // Returns null after 5 s with no request, so a missing call fails at the next header read.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void postWithHeaderSendsItsHeaderAndAddsTheLogIdToFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\", \"data\":1}"));
        // The second reply lacks "success" and carries an x-tt-logid header. postWithHeader is
        // expected to return its JSON with that value added under "logid".
        server.enqueue(new MockResponse().setBody("{\"message\":\"fail\"}").addHeader("x-tt-logid", "L42"));

        assertEquals("{\"message\":\"success\", \"data\":1}", http.postWithHeader(url, new NameValue("X-Token", "t1")));
        RecordedRequest request = takeRequest();
        assertEquals("t1", request.getHeader("X-Token"));
        assertTrue(request.getHeader("User-Agent").startsWith("Dalvik/"));
        JSONObject failed = new JSONObject(http.postWithHeader(url, null));
        assertEquals("L42", failed.getString("logid"));
    }

    @Test
    public void formsLeaveEmptyFieldsOutAndGetKeepsTheCallersAgent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\"}"));
        server.enqueue(new MockResponse().setBody("ok"));

        // Of the three fields only a=1 is sent: the one with an empty value and the one with an
        // empty name are dropped.
        http.postForm(url, Arrays.asList(new NameValue("a", "1"), new NameValue("b", ""), new NameValue("", "x")));
        assertEquals("a=1", takeRequest().getBody().readUtf8());
        try (Response response = http.executeGet(url, Collections.singletonList(new NameValue("X-Id", "7")), "Game/2.0")) {
            assertEquals("ok", response.body().string());
        }
        RecordedRequest get = takeRequest();
        assertEquals("GET", get.getMethod());
        // The caller's agent is kept because UserAgentInterceptor only fills a missing header.
        assertEquals("Game/2.0", get.getHeader("User-Agent"));
        assertEquals("7", get.getHeader("X-Id"));
    }

    @Test
    public void postFormAsyncReportsSuccessOrTheServersError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\"}"));
        // An error reply: data.error_code and data.error_msg are expected to become the
        // ApiException's code 1005 and message "bad token".
        server.enqueue(new MockResponse().setBody("{\"message\":\"error\",\"data\":{\"error_code\":1005,\"error_msg\":\"bad token\"}}"));

        Result ok = new Result();
        http.postFormAsync(url, Collections.singletonList(new NameValue("k", "v")), ok);
        assertEquals("{\"message\":\"success\"}", ok.await());
        // The async form post appends a timestamp query parameter to the given URL.
        assertTrue(takeRequest().getPath().startsWith("/api?timestamp="));
        Result failed = new Result();
        http.postFormAsync(url, null, failed);
        ApiException error = (ApiException) failed.await();
        assertEquals(1005, error.getCode());
        assertEquals("bad token", error.getMessage());
    }

    @Test
    public void uploadVideoPostsTheFormOrTheFile() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\"}"));
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));

        Result form = new Result();
        // With type 2 the request is a URL-encoded form, and the path argument is not part of the
        // body checked below.
        http.uploadVideo(activity, url, "unused", 2, "v-9", form);
        assertEquals("{\"message\":\"success\"}", form.await());
        String body = takeRequest().getBody().readUtf8();
        // The body must start with open_id set to the current user's b field. It must end with the
        // URL-encoded APP_AID string, the video id and the package name.
        assertTrue(body, body.startsWith("open_id=" + SDKOhayoo.getInstance().getUser().b + "&login_token="));
        assertTrue(body, body.endsWith("&app_id=" + java.net.URLEncoder.encode(activity.getString(
                com.inkflame.ollie.android.ohayoo.R.string.APP_AID), "UTF-8") + "&video_id=v-9&package=" + activity.getPackageName()));

        // A real three-byte file makes type 1 send it as multipart/form-data, with the file's name
        // in the part header.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Result file = new Result();
        http.uploadVideo(activity, url, video.getPath(), 1, "v-9", file);
        // The HTML reply is not JSON, and the test expects that case to fail with code -2001.
        assertEquals(-2001, ((ApiException) file.await()).getCode());
        RecordedRequest multipart = takeRequest();
        assertTrue(multipart.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(multipart.getBody().readUtf8().contains("filename=\"" + video.getName() + "\""));
    }

    @Test
    public void cookiesOutliveRequestsAndRestartsAndDroppedConnectionsAreRetried() throws Exception {
        // Reply order: the first sets sid=abc and closes its connection, the second drops the next
        // connection at once, the third serves the retry RetryInterceptor makes, and the fourth
        // serves the request after the restart.
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\"}").addHeader("Set-Cookie", "sid=abc; Path=/").addHeader("Connection", "close"));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\"}"));
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\"}"));

        http.postWithHeader(url, null);
        assertNull(takeRequest().getHeader("Cookie"));
        http.postWithHeader(url, null);
        takeRequest(); // the dropped connection
        // The retried request already carries the cookie stored from the first reply.
        assertEquals("sid=abc", takeRequest().getHeader("Cookie"));
        // A rebuilt client must still send the cookie the old one received.
        restartClient();
        http.postWithHeader(url, null);
        assertEquals("sid=abc", takeRequest().getHeader("Cookie"));
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES/CBC/PKCS5 under CryptoUtil.KEY with a fixed 16-byte IV, then Base64 without line
        // breaks, gives the encrypted data field the update reply carries.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtil.KEY, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static boolean awaitEvent(String text) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s in all, for a recorded event that contains the
        // text.
        for (int i = 0; i < 100; i++) {
            if (EventTracker.recorded.stream().anyMatch(e -> e.contains(text))) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void appIdUpdateStoresCompleteIdsAndReportsErrors() throws Exception {
        android.content.SharedPreferences stats = activity.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
        String complete = encrypt("{\"dy_appID\":\"1\",\"ad_appID\":\"2\",\"ap_appID\":\"3\"}");
        String partial = encrypt("{\"dy_appID\":\"1\",\"ad_appID\":\"2\"}");
        server.enqueue(new MockResponse().setBody(new JSONObject().put("message", "success").put("data", complete).toString()));
        server.enqueue(new MockResponse().setBody(new JSONObject().put("message", "success").put("data", partial).toString()));
        server.enqueue(new MockResponse().setBody("not json"));
        // Sends AppIdUpdateThread to the mock server; stopServer restores the URL.
        LoginSdkConfig.updateUrl = url;

        AppIdUpdateThread.launch("old-id");
        RecordedRequest request = takeRequest();
        assertEquals("old-id", request.getRequestUrl().queryParameter("old"));
        assertTrue(Long.parseLong(request.getRequestUrl().queryParameter("timestamp")) > 0);
        // The logged event writes each '/' of the Base64 text as '\/', so the expected text is
        // escaped the same way.
        assertTrue(awaitEvent("get_appid {\"event_type_value\":\"" + complete.replace("/", "\\/") + "\"}"));
        assertEquals(complete, stats.getString("appID", null));

        // commit clears synchronously, so the next check cannot see the first run's value.
        stats.edit().clear().commit();
        AppIdUpdateThread.launch("old-id");
        takeRequest();
        assertTrue(awaitEvent("get_appid {\"event_type_value\":\"" + partial.replace("/", "\\/") + "\"}"));
        // Without all three ids the event is still logged, but nothing is stored.
        assertFalse(stats.contains("appID"));

        AppIdUpdateThread.launch("old-id");
        // On the unparseable third reply, the error event must carry the uuid that the request
        // sent.
        String uuid = takeRequest().getRequestUrl().queryParameter("uuid");
        assertTrue(awaitEvent("request_appid_error {\"event_type_value\":\"" + uuid + "\""));
    }

    @Test
    public void timerUtilReadsTheServersDateOrReturnsNull() throws Exception {
        Field webUrl2 = TimerUtil.class.getDeclaredField("webUrl2");
        webUrl2.setAccessible(true);
        // Points TimerUtil's private static URL at the mock server.
        webUrl2.set(null, url);
        // Connection: close keeps the client from reusing the socket. getWebTime is expected to
        // return the Date header's instant in epoch milliseconds, as a string.
        server.enqueue(new MockResponse().addHeader("Date", "Wed, 16 Dec 2026 10:00:00 GMT").addHeader("Connection", "close"));

        assertEquals("1797415200000", TimerUtil.getWebTime());
        server.shutdown();
        // With the server down the lookup fails and null comes back.
        assertNull(TimerUtil.getWebTime());
        // Exact equality holds only because Robolectric's clock does not move between the two
        // reads.
        assertEquals(String.valueOf(SystemClock.elapsedRealtime()), TimerUtil.getRealTime());
    }
}
