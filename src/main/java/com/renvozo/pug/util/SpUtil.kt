package com.renvozo.pug.util

import android.content.Context

/**
 * Pug's SharedPreferences ("pug_sp"); a value is read back by the type of its default.
 */
object SpUtil {
    private const val SP_NAME = "pug_sp"

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(context: Context, key: String, defValue: T): T {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return when (defValue) {
            is Int -> sp.getInt(key, defValue)
            is Long -> sp.getLong(key, defValue)
            is Float -> sp.getFloat(key, defValue)
            is Boolean -> sp.getBoolean(key, defValue)
            else -> sp.getString(key, defValue as String?)
        } as T
    }

    @JvmStatic
    fun setData(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
