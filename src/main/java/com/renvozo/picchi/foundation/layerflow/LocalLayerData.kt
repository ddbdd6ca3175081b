/*
 * Holds the local pipeline's JSON string with its resource config, printed as Local(...).
 */
package com.renvozo.picchi.foundation.layerflow

import app.resource.ResourceConfig

// 本地管线
data class LocalLayerData(val json: String, val layerJson: ResourceConfig) {
    override fun toString(): String = "Local(json=$json, layerJson=$layerJson)"
}
