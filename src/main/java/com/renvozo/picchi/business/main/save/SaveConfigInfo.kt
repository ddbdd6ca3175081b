/*
 * Wraps the card list under the save_card key; a missing key yields no cards.
 */
package com.renvozo.picchi.business.main.save

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SaveConfigInfo(
    @SerialName("save_card")
    val saveCards: List<SaveCardItem> = emptyList(),
)
