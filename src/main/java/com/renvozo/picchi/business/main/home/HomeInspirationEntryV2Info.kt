package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The home page's inspirations-library entry (HomeConfigV2Info.inspirationEntry); its text is shown
 * as the spotlight's "see how" link. An absent text decodes as empty.
 */
@Serializable
data class HomeInspirationEntryV2Info(
    @SerialName("entry_text")
    val entryText: String = "",
)
