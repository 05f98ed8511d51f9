/* Stand-in for the game SDK's string helper (not part of this project). */
package com.ss.union.gamecommon.util;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
