/*
 * Stores and reads string and boolean values in one private preference file named by
 * PREFERENCE_NAME, so callers passing any Context of the app reach the same store. Writes use
 * commit, which writes synchronously and blocks the calling thread until the write finishes.
 */
package com.example.hasee.river.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceTool {
    public static final String PREFERENCE_NAME = "mobile_office";

    public static void putValue(Context context, String key, String value) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putString(key, value);
        e.commit();
    }

    public static String getValue(Context context, String key) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns null for a key that was never stored; getBoolean below returns false in that
        // case, so a false result cannot tell a stored false from an unset key.
        return p.getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return p.getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putBoolean(key, value);
        e.commit();
    }

}
