package com.doodlemobile.realbaseball;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own settings, kept in SharedPreferences so that they hold after a restart.
 */
public class DoodlePreferences {

    private static final String ADS_FREE = "ads_free";
    private final SharedPreferences preferences;

    public DoodlePreferences(Context context) {
        preferences = context.getSharedPreferences("doodle", Context.MODE_PRIVATE);
    }

    public boolean isAdsFree() {
        return preferences.getBoolean(ADS_FREE, false);
    }

    public void setAdsFree(boolean free) {
        preferences.edit().putBoolean(ADS_FREE, free).apply();
    }
}
