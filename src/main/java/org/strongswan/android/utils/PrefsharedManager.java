/*
 * Static helpers read and write typed values in a private SharedPreferences file; a null or empty
 * name selects the default file. Ints, doubles and longs are stored as strings and parsed back
 * when read, while strings and booleans use their native types.
 */
package org.strongswan.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsharedManager {
    private static final String DEFAULT_PREF_NAME = "monkeyvpn";

    private static String getPrefName(String prefName) {
        return (prefName == null || prefName.length() < 1) ? DEFAULT_PREF_NAME : prefName;
    }

    public static void setString(Context context, String key, String val, String prefName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static String getString(Context context, String key, String def, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE);
        return pref.getString(key, def);
    }

    public static void setInt(Context context, String key, int val, String prefName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE).edit();
        // Stored as a string, so the value must be read back with getInt here.
        // SharedPreferences.getInt on this key would throw ClassCastException.
        editor.putString(key, String.valueOf(val));
        editor.commit();
    }

    public static int getInt(Context context, String key, String def, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE);
        // def is a string default, such as "0". A missing key with a null def, or any non-numeric
        // text, throws NumberFormatException.
        return Integer.valueOf(pref.getString(key, def));
    }

    public static void setDouble(Context context, String key, double val, String prefName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE).edit();
        editor.putString(key, String.valueOf(val));
        editor.commit();
    }

    public static Double getDouble(Context context, String key, String def, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE);
        // For example, setDouble(1.5) stores "1.5", which parses back to 1.5. A missing key with a
        // null def throws NullPointerException.
        return Double.parseDouble(pref.getString(key, def));
    }

    public static void setLong(Context context, String key, long val, String prefName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE).edit();
        editor.putString(key, String.valueOf(val));
        editor.commit();
    }

    public static Long getLong(Context context, String key, Long def, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE);
        // A null def becomes the text "null" through String.valueOf, so a missing key then throws
        // NumberFormatException.
        return Long.parseLong(pref.getString(key, String.valueOf(def)));
    }

    public static void setBoolean(Context context, String key, boolean val, String prefName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE).edit();
        // Booleans are stored natively, unlike the numeric setters, so getBoolean reads them
        // directly.
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def, String prefName) {
        SharedPreferences pref = context.getSharedPreferences(getPrefName(prefName),
                context.MODE_PRIVATE);
        return pref.getBoolean(key, def);
    }
}
