/*
 * Decodes a brand's asset URL and id from JSON; absent keys become empty strings.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeBrandV2Info(
    @SerialName("asset_url")
    val assetUrl: String = "",
    @SerialName("id")
    val id: String = "",
)
