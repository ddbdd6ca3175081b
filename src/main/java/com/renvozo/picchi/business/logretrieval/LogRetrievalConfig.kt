package com.renvozo.picchi.business.logretrieval

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "data": {
 *     "need_retrieval": true, // 是否回捞
 *     "id": "" // 回捞id
 * }
 */
@Serializable
data class LogRetrievalConfig(
    @SerialName("need_retrieval")
    val needRetrieval: Boolean = false,
    val id: String? = null
)
