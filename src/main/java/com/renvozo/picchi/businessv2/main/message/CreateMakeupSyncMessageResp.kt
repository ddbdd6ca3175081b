/*
 * Serializable response holding message items and a project id read from key "project_id"; missing
 * fields default to empty.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateMakeupSyncMessageResp(
    val messages: List<MakeupSyncMessageRespItem> = emptyList(),
    @SerialName("project_id")
    val projectId: String = ""
)
