package app.serializers

import kotlinx.serialization.json.Json

object JsonHolder {
    /**
     * Built once at first use: lenient, ignores unknown keys, writes defaults and omits nulls.
     */
    val json: Json = Json {
        encodeDefaults = true
        explicitNulls = false
        ignoreUnknownKeys = true
        isLenient = true
        prettyPrint = true
        coerceInputValues = true
    }
}
