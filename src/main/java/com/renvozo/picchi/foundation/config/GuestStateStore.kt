package com.renvozo.picchi.foundation.config

import com.renvozo.picchi.business.guest.GuestQuotaUsage
import com.renvozo.picchi.business.guest.GuestState
import app.prefs.Prefs

internal object GuestStateStore {
    /**
     * Returns null for a missing or blank entry, unparseable JSON, or a blank gnum.
     */
    fun getGuestState(): GuestState? = (Prefs.getString("key_guest_state") ?: "")
        .takeIf { it.isNotBlank() }
        ?.let { raw ->
            runCatching {
                JsonHolder.json.decodeFromString(GuestState.serializer(), raw)
            }.getOrNull()
        }
        ?.takeIf { guestState -> guestState.gnum.isNotBlank() }

    /**
     * Passing null removes the key, so the next read returns null.
     */
    fun setGuestState(gs: GuestState?) {
        if (gs == null) {
            Prefs.remove("key_guest_state")
        } else {
            Prefs.putString("key_guest_state", JsonHolder.json.encodeToString(GuestState.serializer(), gs))
        }
    }

    /** The cached guest state, read and written through [getGuestState] / [setGuestState]. */
    var guestState: GuestState?
        @JvmName("guestStateValue") get() = getGuestState()
        @JvmName("putGuestStateValue") set(value) = setGuestState(value)

    /** The guest's stored quota usage; null when none is stored or it doesn't parse. */
    fun getGuestQuotaUsage(): GuestQuotaUsage? = Prefs.getString("key_guest_quota_usage")
        ?.let { raw -> runCatching { JsonHolder.json.decodeFromString(GuestQuotaUsage.serializer(), raw) }.getOrNull() }

    fun updateGuestQuotaUsage(usage: GuestQuotaUsage) {
        Prefs.putString("key_guest_quota_usage", JsonHolder.json.encodeToString(GuestQuotaUsage.serializer(), usage))
    }

    /** A config flag kept in the same preferences store. */
    fun getBoolean(key: String, defValue: Boolean): Boolean = Prefs.getBoolean(key, defValue)
}
