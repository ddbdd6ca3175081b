/*
 * Serializable request body pairing one project_id with a list of input entries.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateAldeDexMessageReq(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("inputs")
    val inputs: List<CreateAldeDexMessageInput>,
){
    companion object
}
