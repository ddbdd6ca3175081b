package com.renvozo.picchi.business.main.localretouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of the create-task POST (LocalRetouchApi.createTask): the uploaded image and mask URLs. */
@Serializable
data class LocalRetouchRequest(
    @SerialName("image_url") val imageUrl: String,
    @SerialName("mask_url") val maskUrl: String,
    val type: String,
)

/** The created task as the server answers it; taskId is then polled. */
@Serializable
data class LocalRetouchProgress(
    @SerialName("task_id") val taskId: String = "",
    val status: String = "",
)

/** A polled (or cancelled) task: its status, the result when it succeeded, the error when it failed. */
@Serializable
data class LocalRetouchTaskStatusResponse(
    @SerialName("task_id") val taskId: String = "",
    val status: String = "",
    val result: LocalRetouchTaskResult? = null,
    val error: LocalRetouchTaskError? = null,
)

/** Server status values; any other status is still running. */
enum class LocalRetouchTaskStatus(val value: String) {
    SUCCESS("SUCCESS"),
    FAILED("FAILED"),
    CANCEL("CANCEL"),
}
