/*
 * Two optional fields, a reset flag and a day count, that default to null when absent.
 */
package com.renvozo.picchi.businessv2.main.project

import kotlinx.serialization.Serializable

@Serializable
data class ProjectExpirationDaysOverrideRequest(
    val reset: Boolean? = null,
    val days: Int? = null
)
