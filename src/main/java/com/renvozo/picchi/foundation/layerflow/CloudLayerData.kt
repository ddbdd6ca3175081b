/*
 * Holds a cloud pipeline's JSON string with its resource config, printed as Cloud(...).
 */
package com.renvozo.picchi.foundation.layerflow

import app.resource.ResourceConfig

data class CloudLayerData(val json: String, val layerJson: ResourceConfig) {
    override fun toString(): String = "Cloud(json=$json, layerJson=$layerJson)"
}
