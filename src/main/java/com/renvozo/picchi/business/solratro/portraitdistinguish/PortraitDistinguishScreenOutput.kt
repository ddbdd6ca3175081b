package com.renvozo.picchi.business.solratro.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

/**
 * Bundles the people, the ids of selected people, the image items and whether detection has
 * finished into one value.
 */
internal data class PortraitDistinguishScreenOutput(
    val people: ArrayList<PortraitDistinguishPerson>,
    val selectedPersonIds: Set<String>,
    val images: ArrayList<PortraitDistinguishImageItem>,
    val isDetectionComplete: Boolean,
)
