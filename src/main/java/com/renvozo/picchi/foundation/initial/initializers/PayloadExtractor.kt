/*
 * Returns the non-blank "data" string from a JSONObject, a Map or any other object, and null
 * otherwise.
 */
package com.renvozo.picchi.foundation.initial.initializers

import org.json.JSONObject

object PayloadExtractor {
    fun extractData(payload: Any?): String? {
        if (payload is JSONObject) {
            val data = payload.optString("data")
            if (data.isNotBlank()) return data
            return null
        }

        if (payload is Map<*, *>) {
            val data = payload["data"] as? String
            if (!data.isNullOrBlank()) return data
            return null
        }

        // Other objects try a getData() method, then a public data field, by reflection.
        // Exceptions and non-String or blank results fall through to null.
        return runCatching { payload?.javaClass?.getMethod("getData")?.invoke(payload) as? String }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: runCatching { payload?.javaClass?.getField("data")?.get(payload) as? String }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
    }
}
