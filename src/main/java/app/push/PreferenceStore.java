package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's settings, kept in SharedPreferences files (e.g. "MTPushInnerConfig"). Without a
 * context every read gives its default and every write is dropped.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored string, or "" when there is none. */
    public static String getString(Context context, String file, String key) {
        SharedPreferences sp = prefs(context, file);
        String value = sp == null ? null : sp.getString(key, "");
        return value == null ? "" : value;
    }

    public static String get(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void putString(Context context, String file, String key, String value) {
        SharedPreferences sp = prefs(context, file);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, int defaultValue, String file, String key) {
        SharedPreferences sp = prefs(context, file);
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public static void putInt(Context context, int value, String file, String key) {
        SharedPreferences sp = prefs(context, file);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        SharedPreferences sp = prefs(context, file);
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        SharedPreferences sp = prefs(context, file);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /** The stored long, or 0 when there is none. */
    public static long getLong(Context context, String file, String key) {
        SharedPreferences sp = prefs(context, file);
        return sp == null ? 0L : sp.getLong(key, 0L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        SharedPreferences sp = prefs(context, file);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static void remove(Context context, String file, String key) {
        SharedPreferences sp = prefs(context, file);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
