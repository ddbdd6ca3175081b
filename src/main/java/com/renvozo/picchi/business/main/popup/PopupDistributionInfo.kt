package com.renvozo.picchi.business.main.popup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Popup distribution configuration info.
 */
@Serializable
data class PopupDistributionInfo(
    @SerialName("style_dna_creation_retention_popups")
    val styleDnaCreationRetentionPopups: List<StyleDnaCreationRetentionPopupItem> = emptyList()
)
