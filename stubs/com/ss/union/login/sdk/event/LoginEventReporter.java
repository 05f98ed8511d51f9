/* Stand-in for the game SDK's login event reporter (not part of this project): logs each event and keeps it in `recorded`. */
package com.ss.union.login.sdk.event;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginEventReporter {
    public static final List<String> recorded = new CopyOnWriteArrayList<>();

    public static void report(String category, String event, Map params) {
        String entry = category + " " + event + " " + params;
        Log.i("LoginEventReporter", entry);
        recorded.add(entry);
    }
}
