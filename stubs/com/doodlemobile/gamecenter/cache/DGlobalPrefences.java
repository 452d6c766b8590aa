// Working replacement for the maker's game-center library (not to be had): the daily-bonus store,
// kept in SharedPreferences. Times are in seconds with the zone offset already added; a day is
// time / 86400, and a negative time is unknown.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

public class DGlobalPrefences {

    public static long serverTime = -1;

    private static final String LAST_DAY = "bonus_last_day";
    private static final String DAY_COUNT = "bonus_day_count";
    private static SharedPreferences preferences;

    public static void setContext(Context context) {
        preferences = context.getSharedPreferences("dglobal", Context.MODE_PRIVATE);
    }

    public static int GetTimeZoneOffsetSecond() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static void SetBonusDay(long time) {
        long day = day(time);
        long last = preferences.getLong(LAST_DAY, -2);
        if (day == last) {
            return;
        }
        int count = day == last + 1 ? preferences.getInt(DAY_COUNT, 0) + 1 : 1;
        preferences.edit().putLong(LAST_DAY, day).putInt(DAY_COUNT, count).apply();
    }

    public static int GetBonusDayCount(long time) {
        long day = day(time);
        long last = preferences.getLong(LAST_DAY, -2);
        return day == last || day == last + 1 ? preferences.getInt(DAY_COUNT, 0) : 0;
    }

    public static int GetBonusAlreadyGet() {
        return day(serverTime) == preferences.getLong(LAST_DAY, -2) ? 1 : 0;
    }

    private static long day(long time) {
        if (time < 0) {
            throw new IllegalStateException("time unknown");
        }
        return time / 86400;
    }
}
