/*
 * Stand-in for the applog analytics SDK (not part of this project; nothing is sent): each call
 * is logged and kept in `recorded`, in order.
 */
package com.bytedance.applog;

import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class a_2 {
    public static final List<String> recorded = new CopyOnWriteArrayList<>();
    private static final String userUniqueId = UUID.randomUUID().toString();

    private static void record(String entry) {
        Log.i("AppLog", entry);
        recorded.add(entry);
    }

    /** Sets a value that goes with the events that follow. */
    public static void a(String key, Object value) {
        record(key + "=" + value);
    }

    /** Records an event with its params. */
    public static void a(String event, JSONObject params) {
        record(event + " " + params);
    }

    /** Records the invitation code. */
    public static void a(String invitationCode) {
        record("invitation_code=" + invitationCode);
    }

    /** This device's user id. */
    public static String k() {
        return userUniqueId;
    }
}
