/*
 * Returns named SharedPreferences from the MainApplication instance's application context in
 * private mode (0).
 */
package app.storage;

import android.content.SharedPreferences;

import app.main.MainApplication;

public final class SharedPrefsProvider {
    public static SharedPreferences getSharedPrefs(String prefsName) {
        return MainApplication.instance.getApplicationContext().getSharedPreferences(prefsName, 0);
    }
}
