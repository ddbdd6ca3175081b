package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of MessageApi.createMakeupSyncMessage (MakeupEditMessageCase): the makeup messages to sync
 * into one project.
 */
@Serializable
data class CreateMakeupSyncMessageReq(
    @SerialName("messages")
    val messageList: List<CreateMakeupSyncMessageInput>,
    @SerialName("project_id")
    val projectId: String,
    @SerialName("project_name")
    val projectName: String,
)
