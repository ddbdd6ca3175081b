/*
 * Helpers over a parsed JSON tree. arrayOrEmpty and optionalObject read a key leniently and fall
 * back to an empty array or null when the value has another type. The require functions throw
 * SerializationException with a dotted path when a key holds JSON null.
 */
package app.makeup

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

fun arrayOrEmpty(obj: JsonObject, key: String): JsonArray =
    obj[key] as? JsonArray ?: JsonArray(emptyList())

fun optionalObject(obj: JsonObject, key: String): JsonObject? =
    obj[key] as? JsonObject

// 只拦截显式的 JSON null，缺失的字段不在此检查
fun requireField(obj: JsonObject, key: String, path: String) {
    if (obj[key] is JsonNull) {
        throw SerializationException("Required Makeup field '$path' must not be null")
    }
}

fun requireFields(obj: JsonObject, path: String, vararg keys: String) {
    // Keys are checked in order, so the first null stops the call; path makeup.artists[0] with key
    // name reports makeup.artists[0].name.
    keys.forEach { key -> requireField(obj, key, "$path.$key") }
}

fun requireStrategyPayload(obj: JsonObject, path: String) {
    requireField(obj, "strategy_id", "$path.strategy_id")
    // badge_url is checked only when payload is an object.
    optionalObject(obj, "payload")?.let { payload ->
        requireField(payload, "badge_url", "$path.payload.badge_url")
    }
}

fun requireFaceDetection(obj: JsonObject, path: String) {
    requireField(obj, "face_detection", "$path.face_detection")
    requireField(obj, "material_id", "$path.material_id")
}
