/*
 * Request body that sends a batch of message extras updates under one key.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "messages" key decodes to an empty list instead of failing.
 */
@Serializable data class UpdateMessageExtrasReq(
    @SerialName("messages") val messages: List<UpdateMessageExtrasItem> = emptyList(),
)
