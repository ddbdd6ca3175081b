package com.renvozo.picchi.business.guest

import app.prefs.Prefs
import app.serializers.JsonHolder

/**
 * Keeps this device's [GuestConfig] as JSON in the default prefs, beside GuestStateStore's guest
 * state. A missing or unreadable entry reads as null.
 */
object GuestConfigStore {
    private const val KEY = "key_guest_config"

    fun read(): GuestConfig? = Prefs.getString(KEY)
        ?.takeIf { it.isNotBlank() }
        ?.let { raw -> runCatching { JsonHolder.json.decodeFromString(GuestConfig.serializer(), raw) }.getOrNull() }

    fun write(config: GuestConfig) {
        Prefs.putString(KEY, JsonHolder.json.encodeToString(GuestConfig.serializer(), config))
    }
}
