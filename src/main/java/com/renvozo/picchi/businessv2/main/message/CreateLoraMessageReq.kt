/*
 * Holds a request body that ties a project id and a lora task id to a list of inputs, each field
 * mapped to a snake_case JSON key.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateLoraMessageReq(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("inputs")
    val inputs: List<CreateLoraMessageInput>,
    @SerialName("lora_task_id")
    val loraTaskId: String
)
