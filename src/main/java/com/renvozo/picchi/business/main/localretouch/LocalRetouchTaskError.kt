/*
 * Serializable local retouch task error; each field defaults to an empty string.
 */
package com.renvozo.picchi.business.main.localretouch

import kotlinx.serialization.Serializable

@Serializable
data class LocalRetouchTaskError(
    val code: String = "",
    val message: String = "",
    val source: String = "",
)
