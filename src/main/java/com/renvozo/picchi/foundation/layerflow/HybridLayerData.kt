/*
 * Pairs the cloud and local pipelines' JSON strings and resource configs for a two-stage render;
 * the local half feeds the follow-up local operation.
 */
package com.renvozo.picchi.foundation.layerflow

import app.resource.ResourceConfig

data class HybridLayerData(
    val cloudLayerJson: ResourceConfig,
    val localLayerJson: ResourceConfig,
    val cloudJson: String,
    val localJson: String
) {
    // 按 cloudJson, cloudLayerJson, localJson, localLayerJson 顺序计算
    override fun hashCode(): Int {
        // Starts from cloudJson, not from the first declared property.
        var result = cloudJson.hashCode()
        result = result * 31 + cloudLayerJson.hashCode()
        result = result * 31 + localJson.hashCode()
        return result * 31 + localLayerJson.hashCode()
    }

    override fun toString(): String = "Hybrid(cloudJson=$cloudJson, cloudLayerJson=$cloudLayerJson, localJson=$localJson, localLayerJson=$localLayerJson)"
}
