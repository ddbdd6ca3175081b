package com.renvozo.picchi.foundation.config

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

    /** A config flag kept in the same preferences store. */
    fun getBoolean(key: String, defValue: Boolean): Boolean = Prefs.getBoolean(key, defValue)
}
