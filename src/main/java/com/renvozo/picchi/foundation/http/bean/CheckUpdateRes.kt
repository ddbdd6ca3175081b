package com.renvozo.picchi.foundation.http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The app-version check: whether a newer version exists, and if so its version, texts and
 * whether the update is mandatory.
 */
@Serializable
data class CheckUpdateRes(
    @SerialName("update_available")
    val updateAvailable: Boolean = false,
    @SerialName("version")
    val version: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("subtitle")
    val subtitle: String? = null,
    @SerialName("is_mandatory")
    val isMandatory: Boolean? = null,
)
