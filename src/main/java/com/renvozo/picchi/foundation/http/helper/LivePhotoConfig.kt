package com.renvozo.picchi.foundation.http.helper

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One live-photo config block of the kv configs: its key and how a delivered value is merged with
 * the current one (ConfigConvertHelper.updateConfigs / getLivePhotoConfig).
 */
class LivePhotoConfigProvider<T>(
    val configKey: String,
    val parser: (delivered: JsonElement?, current: JsonElement?) -> T,
)

/** The live-photo settings delivered under the kv config key "livePhotoConfig". */
object LivePhotoConfig {
    /** A delivered JSON object replaces the current block; anything else keeps the current one. */
    val provider = LivePhotoConfigProvider("livePhotoConfig") { delivered, current ->
        delivered as? JsonObject ?: current as? JsonObject ?: JsonObject(emptyMap())
    }
}
