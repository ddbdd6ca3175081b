/*
 * Shared Json setup: unknown keys ignored, lenient parsing, default values always encoded.
 */
package com.renvozo.picchi.foundation.config

import kotlinx.serialization.json.Json

internal object JsonHolder {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }
}
