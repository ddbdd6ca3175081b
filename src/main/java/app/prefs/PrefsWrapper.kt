/*
 * Adapts Prefs onto a SharedPrefsStore opened from the app-wide context holder, and each override
 * forwards its call unchanged. A null namespace selects the package's default file.
 */
package app.prefs

import appcontext.AppContextHolder

open class PrefsWrapper(namespace: String?) : Prefs {
    /**
     * The store is created at construction. So AppContextHolder.context must be usable before any
     * wrapper, including the Prefs companion, is first created.
     */
    val store = SharedPrefsStore(AppContextHolder.context, namespace)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = store.getBoolean(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Int = store.getInt(key, defaultValue)

    override fun getString(key: String): String? = store.getString(key)

    /**
     * Reads the SharedPreferences directly, so a missing key yields the given default instead of
     * null.
     */
    fun getStringOrDefault(key: String, default: String): String = store.prefs.getString(key, default)!!

    override fun remove(key: String) {
        store.remove(key)
    }

    override fun putBoolean(key: String, value: Boolean?) {
        store.putBoolean(key, value)
    }

    override fun putInt(value: Int?, key: String) {
        store.putInt(value, key)
    }

    override fun putLong(key: String, value: Long?) {
        store.putLong(key, value)
    }

    override fun putString(key: String, value: String?) {
        store.putString(key, value)
    }

    override fun getLong(key: String): Long = store.getLong(key)
}
