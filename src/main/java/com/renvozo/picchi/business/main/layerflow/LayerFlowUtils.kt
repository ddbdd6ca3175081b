package com.renvozo.picchi.business.main.layerflow

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Helpers over a LayerFlow intent list (one operator object, or an array of them), as the
 * performance reports read it.
 */
object LayerFlowUtils {

    /**
     * Operators whose result is not reported as a picture (result_pic_type "0"). The code names
     * none, so every LayerFlow result counts as a picture until one is added here.
     */
    val resultPicBlackList: List<String> = emptyList()

    /** The operator names ("name", else "effect_name") of [intentList], in order; malformed entries are skipped. */
    fun getEffectNames(intentList: JsonElement): List<String> {
        val items = when (intentList) {
            is JsonArray -> intentList.filterIsInstance<JsonObject>()
            is JsonObject -> listOf(intentList)
            else -> emptyList()
        }
        return items.mapNotNull { item ->
            val name = item["name"] ?: item["effect_name"]
            runCatching { name?.jsonPrimitive?.contentOrNull }.getOrNull()
        }
    }
}
