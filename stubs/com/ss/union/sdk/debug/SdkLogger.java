/* Stand-in for the game SDK's logger (not part of this project): writes to the Android log. */
package com.ss.union.sdk.debug;

import android.util.Log;

public class SdkLogger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
