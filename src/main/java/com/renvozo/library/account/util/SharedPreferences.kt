/*
 * Wraps key-value storage so callers use one API on every app package. The app package
 * com.renvozo.whee uses the MMKV-backed store, and any other package uses a private platform
 * SharedPreferences file named spName. Every read and write checks userMMKV and goes to exactly
 * one backend, and because both stores are lazy the unused one is never created. Put and remove
 * return this for chaining, and on the platform path they are only staged in a shared editor until
 * apply() is called. The companion's static helpers build a new wrapper over the application
 * instance on every call.
 */
package com.renvozo.library.account.util

import android.content.Context
import app.main.MainApplication

/**
 * 对mmkv和SharedPreferences简单的封装
 * 除whee外不做迁移操作
 */
class SharedPreferences(
    context: Context,
    spName: String,
    migrate: Boolean
) {
    /**
     * 是否MMKV存储
     */
    private val userMMKV = context.packageName == "com.renvozo.whee"

    /**
     * Only touched in the userMMKV branches, so it is built, with the migrate flag, only on the
     * whee package.
     */
    private val mmkv by lazy { MMKVSharePreferences(context, spName, migrate) }

    /**
     * 非whee SharePreferce编辑器
     */
    private val editor by lazy { getEditorOf(this) }

    /**
     * 非whee SharePreferce
     */
    private val sharedPreferences by lazy {
        openSharedPreferences(
            context,
            spName
        )
    }

    /**
     * 提交所有数据
     */
    fun apply() {
        // On the platform path this saves every change staged through editor since the last apply;
        // puts, removes and clear made without it are not written.
        if (userMMKV) {
            mmkv.apply()
        } else {
            editor.apply()
        }
    }

    /**
     * 清除所有
     */
    fun clear() {
        if (userMMKV) {
            mmkv.clear()
        } else {
            // Editor.clear only stages removal of every key; it takes effect at the next apply()
            // and runs before any puts staged in the same editor, whatever their order.
            editor.clear()
        }
    }

    /**
     * 读取Boolean数据
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return if (userMMKV) {
            mmkv.getBoolean(key, defaultValue)
        } else {
            sharedPreferences.getBoolean(key, defaultValue)
        }
    }

    /**
     * 读取Int数据
     */
    fun getInt(key: String, defaultValue: Int): Int {
        return if (userMMKV) {
            mmkv.getInt(key, defaultValue)
        } else {
            sharedPreferences.getInt(key, defaultValue)
        }
    }

    /**
     * 读取Long数据
     */
    fun getLong(key: String, defaultValue: Long): Long {
        return if (userMMKV) {
            mmkv.getLong(key, defaultValue)
        } else {
            sharedPreferences.getLong(key, defaultValue)
        }
    }

    /**
     * 读取String数据
     */
    fun getString(key: String, defaultValue: String?): String? {
        return if (userMMKV) {
            mmkv.getString(key, defaultValue) ?: defaultValue
        } else {
            // A null result falls back to defaultValue, so null comes back only when defaultValue
            // is itself null.
            sharedPreferences.getString(key, defaultValue) ?: defaultValue
        }
    }

    /**
     * 读取StringSet数据
     */
    fun getStringSet(key: String, values: Set<String>?): Set<String>? {
        return if (userMMKV) {
            mmkv.getStringSet(key, values)
        } else {
            sharedPreferences.getStringSet(key, values)
        }
    }

    /**
     * 写入Boolean数据
     */
    fun putBoolean(key: String, value: Boolean): SharedPreferences {
        if (userMMKV) {
            mmkv.putBoolean(key, value)
        } else {
            editor.putBoolean(key, value)
        }
        // Returning the same wrapper lets writes chain, e.g. putInt("a", 1).putLong("b",
        // 2L).apply(); on the platform path all three share one editor.
        return this
    }

    /**
     * 写入Int数据
     */
    fun putInt(key: String, value: Int): SharedPreferences {
        if (userMMKV) {
            mmkv.putInt(key, value)
        } else {
            editor.putInt(key, value)
        }
        return this
    }

    /**
     * 写入Long数据
     */
    fun putLong(key: String, value: Long): SharedPreferences {
        if (userMMKV) {
            mmkv.putLong(key, value)
        } else {
            editor.putLong(key, value)
        }
        return this
    }

    /**
     * 写入String数据
     */
    fun putString(key: String, value: String?): SharedPreferences {
        if (userMMKV) {
            mmkv.putString(key, value)
        } else {
            editor.putString(key, value)
        }
        return this
    }

    /**
     * 写入StringSet数据
     */
    fun putStringSet(key: String, values: Set<String>?): SharedPreferences {
        if (userMMKV) {
            mmkv.putStringSet(key, values)
        } else {
            editor.putStringSet(key, values)
        }
        return this
    }

    /**
     * 删除
     */
    fun remove(key: String): SharedPreferences {
        if (userMMKV) {
            mmkv.remove(key)
        } else {
            editor.remove(key)
        }
        return this
    }

    companion object {

        /**
         * 获取Editor
         */
        private fun getEditorOf(sharedPreferences: SharedPreferences): android.content.SharedPreferences.Editor {
            // Reading the instance's lazy store here opens the file on first edit; the lazy editor
            // field calls this once, so all staged changes share one Editor.
            return sharedPreferences.sharedPreferences.edit()
        }

        /**
         * 打开非whee SharedPreferences
         */
        internal fun openSharedPreferences(context: Context, spName: String): android.content.SharedPreferences {
            return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        }

        /**
         * 获取指定SharedPreferences
         *
         * @param tableName 配置文件的名称
         * @return 获取到的SharedPreferences
         */
        @JvmStatic
        fun getSharedPreferences(tableName: String): SharedPreferences {
            // Always uses the application context and passes migrate as true. A new wrapper, with
            // fresh lazy stores, is made on each call, so writes through a returned instance must
            // be applied on that same instance.
            return SharedPreferences(MainApplication.instance, tableName, true)
        }

        /**
         * 根据 key 获取对应的 int
         *
         * @param tableName 配置名称
         * @param pKey  key
         * @return 对应的 int，不存在时为 -1
         */
        @JvmStatic
        fun getSharedPreferencesInt(tableName: String, pKey: String): Int {
            return getSharedPreferences(tableName).getInt(pKey, -1)
        }

        /**
         * 根据 key 获取对应的 Boolean
         */
        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: Boolean): Boolean {
            // Each overload below opens a fresh wrapper and reads one key, from MMKV on the whee
            // package and from the named platform file otherwise.
            return getSharedPreferences(tableName).getBoolean(key, defValue)
        }

        /**
         * 根据 key 获取对应的 Int
         */
        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: Int): Int {
            return getSharedPreferences(tableName).getInt(key, defValue)
        }

        /**
         * 根据 key 获取对应的 Long
         */
        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: Long): Long {
            return getSharedPreferences(tableName).getLong(key, defValue)
        }

        /**
         * 根据 key 获取对应的 String
         */
        @JvmStatic
        fun getSharedPreferencesValue(tableName: String, key: String, defValue: String?): String? {
            // The result can be null only when defValue is null, because of the fallback in
            // getString.
            return getSharedPreferences(tableName).getString(key, defValue)
        }
    }

}
