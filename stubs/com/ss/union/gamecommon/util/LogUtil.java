/* Stand-in for the game SDK's log helper (not part of this project): writes to the Android log. */
package com.ss.union.gamecommon.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
