/*
 * Writes text to the Android log at info level under the tag LogUtils.
 */
package com.doodlemobile.realbaseball;

import android.util.Log;

public class LogUtils {

    public static void out(String text) {
        Log.i("LogUtils", text);
    }
}
