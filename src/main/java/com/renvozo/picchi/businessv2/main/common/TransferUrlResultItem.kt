/*
 * Serializable pair of optional URLs; each missing field decodes as null.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferUrlResultItem(
    val permanentUrl: String? = null,
    val tempUrl: String? = null,
)
