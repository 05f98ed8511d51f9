/* Stand-in for the game SDK's event tracker (not part of this project): logs each event and keeps it in `recorded`. */
package com.ss.union.sdk.common.event;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class EventTracker {
    public static final List<String> recorded = new CopyOnWriteArrayList<>();

    public static void track(String category, String event, JSONObject values) {
        String entry = category + " " + event + " " + values;
        Log.i("EventTracker", entry);
        recorded.add(entry);
    }
}
