/*
 * Routes a few typed reads and writes through Prefs.of with the table fixed per method: longs go
 * to picchi_shared_prefs, strings and the resolved-for-login flag go to agent_edit_ab_debug, and
 * getBoolean2 takes its table from the caller and reads false when the key is absent.
 */
package com.renvozo.picchi.basic

import app.prefs.Prefs

/**
 * Prefs 统一代理入口。
 */
object AppPrefs {

    fun getBoolean2(key: String, table: String): Boolean {
        return Prefs.of(table).getBoolean(key, false)
    }

    fun getLong(key: String): Long {
        return Prefs.of("picchi_shared_prefs").getLong(key)
    }

    fun getString(key: String): String? {
        return Prefs.of("agent_edit_ab_debug").getStringOrDefault(key, "")
    }

    fun setHasResolvedForCurrentLogin(value: Boolean) {
        Prefs.of("agent_edit_ab_debug")
            .putBoolean("agent_edit_ab_has_resolved_for_current_login", value)
    }

    /**
     * The value comes before the key here, the reverse of putString.
     */
    fun putLong(value: Long, key: String) {
        Prefs.of("picchi_shared_prefs").putLong(key, value)
    }

    fun putString(key: String, value: String) {
        Prefs.of("agent_edit_ab_debug").putString(key, value)
    }
}
