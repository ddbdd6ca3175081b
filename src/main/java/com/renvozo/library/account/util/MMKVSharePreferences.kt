/*
 * Wraps an MMKV store in an API shaped like SharedPreferences, opening one multi-process store per
 * name. On a store's first open it can move the SharedPreferences file of the same name into it.
 * The init block must run before the mmkv property because it sets MMKV up, including loading its
 * native library. If the store could not be opened, reads return the caller's default and writes
 * do nothing; put methods return this so calls can be chained. The companion builds a new wrapper,
 * with migration on, for each lookup, using the application instance.
 */
package com.renvozo.library.account.util

import android.content.Context
import android.text.TextUtils
import app.main.MainApplication
import com.tencent.mmkv.MMKV
import app.libload.LibraryLoader

/**
 * 使用mmkv替换sp
 */
class MMKVSharePreferences(context: Context, spName: String, migrate: Boolean) {

    /**
     * Kotlin runs init blocks and property initializers in the order written, so this block must
     * stay above mmkv. An empty root dir is taken to mean MMKV has not been initialized yet.
     */
    init {
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(context) { s -> initLibrary(context, s) }
        }
    }

    /**
     * The "migrate" flag defaults to true, so the first open imports the data when asked and then
     * stores false, and later opens skip the copy. With migrate false, nothing is imported but the
     * flag is still set to false, so a later open with migrate true will not import either.
     */
    private val mmkv: MMKV? = MMKV.mmkvWithID(spName, MMKV.MULTI_PROCESS_MODE)
        ?.also { kv ->
            if (kv.getBoolean("migrate", true)) {
                if (migrate) {
                    val sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
                    kv.importFromSharedPreferences(sharedPreferences)
                    sharedPreferences.edit().clear().apply()
                }
                kv.putBoolean("migrate", false).apply()
            }
        }

    companion object {
        @JvmStatic
        fun getSharedPreferences(tableName: String): MMKVSharePreferences {
            return MMKVSharePreferences(MainApplication.instance, tableName, true)
        }

        @JvmStatic
        fun getSharedPreferencesInt(tableName: String, pKey: String): Int {
            // The default is -1, so a missing key and a stored -1 give the same result.
            return getSharedPreferencesValue(tableName, pKey, -1)
        }

        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: Int): Int {
            return getSharedPreferences(tableName).getInt(key, defValue)
        }

        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: Long): Long {
            return getSharedPreferences(tableName).getLong(key, defValue)
        }

        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: String?): String? {
            return getSharedPreferences(tableName).getString(key, defValue)
        }

        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: Boolean): Boolean {
            return getSharedPreferences(tableName).getBoolean(key, defValue)
        }

        private fun initLibrary(context: Context, lib: String) {
            try {
                // Tries the system loader first and falls back to LibraryLoader on a link error or
                // on any other exception.
                System.loadLibrary(lib)
            } catch (_: UnsatisfiedLinkError) {
                LibraryLoader.loadLibrary(context, lib)
            } catch (_: Exception) {
                LibraryLoader.loadLibrary(context, lib)
            }
        }
    }

    /**
     * Forwards to MMKV's apply, so a chain of put calls can end the way a SharedPreferences editor
     * chain does.
     */
    fun apply() {
        mmkv?.apply()
    }

    fun clear() {
        mmkv?.clear()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mmkv?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mmkv?.getInt(key, defaultValue) ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return mmkv?.getLong(key, defaultValue) ?: defaultValue
    }

    fun getString(key: String, defaultValue: String?): String? {
        // The elvis operator also turns a null result from MMKV into defaultValue.
        return mmkv?.getString(key, defaultValue) ?: defaultValue
    }

    fun getStringSet(key: String, values: Set<String>?): Set<String>? {
        return mmkv?.getStringSet(key, values) ?: values
    }

    fun putBoolean(key: String, value: Boolean): MMKVSharePreferences {
        mmkv?.putBoolean(key, value)
        return this
    }

    fun putInt(key: String, value: Int): MMKVSharePreferences {
        mmkv?.putInt(key, value)
        return this
    }

    fun putLong(key: String, value: Long): MMKVSharePreferences {
        mmkv?.putLong(key, value)
        return this
    }

    fun putString(key: String, value: String?): MMKVSharePreferences {
        mmkv?.putString(key, value)
        return this
    }

    fun putStringSet(key: String, values: Set<String>?): MMKVSharePreferences {
        mmkv?.putStringSet(key, values)
        return this
    }

    fun remove(key: String): MMKVSharePreferences {
        mmkv?.remove(key)
        return this
    }

}
