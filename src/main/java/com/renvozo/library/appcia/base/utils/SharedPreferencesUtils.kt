package com.renvozo.library.appcia.base.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * AppCIA's own key-value store (crash log ids, last exit info, disk scan times). A value is read
 * back with the type of the default given to get; put stores by the value's type. remove applies
 * in the background, removeSync before it returns.
 */
class SharedPreferencesUtils private constructor(context: Context?) {
    private val sp: SharedPreferences? =
        (context ?: BasicConfig.application)?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun get(key: String, defValue: Any): Any {
        val prefs = sp ?: return defValue
        if (!prefs.contains(key)) return defValue
        return when (defValue) {
            is String -> prefs.getString(key, defValue) ?: defValue
            is Int -> prefs.getInt(key, defValue)
            is Long -> prefs.getLong(key, defValue)
            is Boolean -> prefs.getBoolean(key, defValue)
            is Float -> prefs.getFloat(key, defValue)
            else -> prefs.getString(key, null) ?: defValue
        }
    }

    fun put(key: String, value: Any?) {
        val editor = sp?.edit() ?: return
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(key: String) {
        sp?.edit()?.remove(key)?.apply()
    }

    fun removeSync(key: String?) {
        sp?.edit()?.remove(key)?.commit()
    }

    companion object {
        private const val SP_NAME = "appcia_sp"

        @Volatile
        private var instance: SharedPreferencesUtils? = null

        @JvmStatic
        fun getInstance(context: Context?): SharedPreferencesUtils {
            // Kept only once it has a store, so a call made before any context is known is retried.
            return instance ?: synchronized(this) {
                instance ?: SharedPreferencesUtils(context?.applicationContext).also {
                    if (it.sp != null) instance = it
                }
            }
        }
    }
}
