/*
 * Stores the pro flag under key "PRO" in the app's default shared preferences.
 */
package com.galveria.wallpix.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {

    public static void setPRO(Context context, boolean pro) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PRO", pro).apply();
    }
}
