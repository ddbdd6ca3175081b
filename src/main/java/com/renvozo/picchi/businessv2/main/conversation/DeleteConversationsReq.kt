/*
 * Request body for deleting several conversations of one project, keyed project_id and
 * conversation_ids in JSON.
 */
package com.renvozo.picchi.businessv2.main.conversation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteConversationsReq(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("conversation_ids")
    val conversationIds: List<String>
)
