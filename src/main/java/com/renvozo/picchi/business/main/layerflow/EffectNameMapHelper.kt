package com.renvozo.picchi.business.main.layerflow

import com.renvozo.picchi.basic.PicchiLogger
import app.serializers.JsonHolder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Effect name → LayerFlow config (its "model", "resource" and "face_id"), from the effect name map
 * JSON object. LayerFlowMessageCase resolves the effects of an intent list through it.
 */
object EffectNameMapHelper {
    @Volatile
    var configMap: Map<String, JsonElement> = emptyMap()
        private set

    /** The loaded configs; empty until a load succeeds. */
    val map: Map<String, JsonElement>
        get() = configMap

    /**
     * Replaces the configs with those of [jsonContent]; [action] only names the load in the log.
     * Returns false, keeping the old configs, when the content is not a JSON object.
     */
    fun load(jsonContent: String, action: String): Boolean {
        return try {
            configMap = JsonHolder.json.parseToJsonElement(jsonContent).jsonObject.toMap()
            PicchiLogger.info("EffectNameMapHelper", "EffectNameMapHelper $action, count=${configMap.size}")
            true
        } catch (e: Exception) {
            PicchiLogger.warn("EffectNameMapHelper", "EffectNameMapHelper load failed: ${e.message}")
            false
        }
    }

    fun getConfig(effectName: String): JsonElement? = configMap[effectName]
}
