/*
 * Implements Prefs directly over Android SharedPreferences, choosing the file by namespace. Every
 * write goes through apply, which updates memory at once and persists in the background. The
 * nullable string, long and boolean putters treat null as a removal.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsStore(context: Context, namespace: String?) : Prefs {
    /**
     * A non-null namespace names the file. Null falls back to the package name plus
     * "_preferences", so package app.x uses app.x_preferences.
     */
    val prefs: SharedPreferences = namespace?.let {
        context.getSharedPreferences(it, Context.MODE_PRIVATE)
    } ?: context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    override fun getString(key: String): String? = prefs.getString(key, null)

    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    /**
     * A missing key reads as 0, so an absent value cannot be told apart from a stored 0.
     */
    override fun getLong(key: String): Long = prefs.getLong(key, 0L)

    override fun putString(key: String, value: String?) {
        val editor = prefs.edit()
        // Null means remove. The contains check skips the remove when the key is absent, and apply
        // still runs on the empty edit.
        if (value != null) {
            editor.putString(key, value)
        } else if (prefs.contains(key)) {
            editor.remove(key)
        }
        editor.apply()
    }

    override fun putInt(value: Int?, key: String) {
        val editor = prefs.edit()
        // The value must be non-null: !! throws on null here instead of removing the key as the
        // other putters do.
        editor.putInt(key, value!!)
        editor.apply()
    }

    override fun putLong(key: String, value: Long?) {
        val editor = prefs.edit()
        if (value != null) {
            editor.putLong(key, value)
        } else if (prefs.contains(key)) {
            editor.remove(key)
        }
        editor.apply()
    }

    override fun putBoolean(key: String, value: Boolean?) {
        val editor = prefs.edit()
        if (value != null) {
            editor.putBoolean(key, value)
        } else if (prefs.contains(key)) {
            editor.remove(key)
        }
        editor.apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    override fun remove(key: String) {
        val editor = prefs.edit()
        editor.remove(key)
        editor.apply()
    }
}
