/*
 * Groups a list of live-message inputs under one project id as a single request body.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * title and ab_code default to null, so decoding also accepts JSON without them.
 */
@Serializable
data class CreateCreatorDNALiveMessageReq(

    @SerialName("project_id")
    val projectId: String,

    @SerialName("inputs")
    val inputs: List<CreateCreatorDNALiveMessageInput>,

    @SerialName("title")
    val title: String? = null,

    @SerialName("ab_code")
    val abCode: Int? = null,
)
