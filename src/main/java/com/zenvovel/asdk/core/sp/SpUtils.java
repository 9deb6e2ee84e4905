/*
 * Reads and writes one private preferences file. The stored type follows the value on put and the
 * default on get: Boolean, then Integer, otherwise text. A Long such as 5L is stored as the text
 * "5", so it must be read back with a String default. A get must use the same type that put
 * stored.
 */
package com.zenvovel.asdk.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file; the type is taken from the default or the value.
 */
public class SpUtils {
    private static final String FILE_NAME = "zenvovel_asdk";

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // A null default makes getString return null for a missing key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // A null value is stored as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // put already sees the value.
        editor.apply();
    }
}
