/*
 * Serializable request body with three optional timestamps stored under snake_case keys; each
 * defaults to null, so callers can set any subset.
 */
package com.renvozo.picchi.businessv2.main.project

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateProjectRequest(
    @SerialName("created_at")
    val createdAt: Long? = null,
    @SerialName("updated_at")
    val updatedAt: Long? = null,
    @SerialName("edited_at")
    val editedAt: Long? = null
)
