/*
 * Stores one string in the app's default shared preferences. apply writes to disk asynchronously,
 * so the call returns at once.
 */
package com.fennelin.jzservercord.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    public static void setStringValue(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
