/*
 * One shared Json instance that skips unknown keys instead of failing to decode.
 */
package com.renvozo.picchi.foundation.config

import kotlinx.serialization.json.Json

object SerializationHolder {
    val json = Json { ignoreUnknownKeys = true }
}
