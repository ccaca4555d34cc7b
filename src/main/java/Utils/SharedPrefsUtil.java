/*
 * Wraps SharedPreferences so that each call opens the named file in private mode and reads or
 * writes one key; the overload is chosen by the type of the default or value: String, boolean or
 * int.
 */
package Utils;

import android.content.Context;

public class SharedPrefsUtil {

    public static String getValue(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Reading a key stored under a different type throws ClassCastException, so each key must keep
     * one type.
     */
    public static boolean getValue(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putValue(Context context, String file, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
