/*
 * Holds created MessageItem entries plus optional timing read from the JSON key duration.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateMessageRes(
    val messages: List<MessageItem>,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?,
){
    /**
     * Builds a result from a list alone, with durationInfo null.
     */
    public constructor(messages: ArrayList<MessageItem>): this(messages, null)

    companion object
}
