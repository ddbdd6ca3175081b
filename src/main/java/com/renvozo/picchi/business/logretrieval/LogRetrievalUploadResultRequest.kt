/*
 * Pairs an id with a data string; both required and non-null.
 */
package com.renvozo.picchi.business.logretrieval

import kotlinx.serialization.Serializable

@Serializable
data class LogRetrievalUploadResultRequest(
    val id: String,
    val data: String
)
