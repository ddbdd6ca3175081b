/*
 * Groups a project id and its list of inputs into one serializable request body.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * title and extras may be left out and default to null; extras holds a free-form JSON object.
 */
@Serializable
data class CreatePresetMessageReq(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("inputs")
    val inputs: List<CreatePresetMessageInput>,
    @SerialName("title")
    val title: String? = null,
    @SerialName("extras")
    val extras: JsonObject? = null,
)
