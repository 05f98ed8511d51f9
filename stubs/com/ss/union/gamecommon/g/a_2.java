/* Stand-in for the game SDK's calendar date (the SDK is not part of this project). */
package com.ss.union.gamecommon.g;

public class a_2 {
    public final int year, month, day;

    public a_2(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
