/*
 * Declares a key-value preference contract. Its companion object acts as the default store, and of
 * builds stores for named files.
 */
package app.prefs

interface Prefs {
    fun getLong(key: String): Long

    fun putString(key: String, value: String?)

    fun putLong(key: String, value: Long?)

    /**
     * Unlike the other put methods, putInt takes the value before the key.
     */
    fun putInt(value: Int?, key: String)

    fun putBoolean(key: String, value: Boolean?)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getInt(key: String, defaultValue: Int): Int

    fun getString(key: String): String?

    fun remove(key: String)

    // Default store backed by the package's "<packageName>_preferences" file.
    companion object NamedPrefs : PrefsWrapper(null) {
        // Each call builds a new wrapper, and with it a new backing store, for the named file.
        fun of(name: String): PrefsWrapper = PrefsWrapper(name)
    }
}
