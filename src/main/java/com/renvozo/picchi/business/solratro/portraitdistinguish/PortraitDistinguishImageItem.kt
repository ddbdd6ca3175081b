/*
 * Pairs one face input with the face locations found for it, forming one image entry of the screen
 * output.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceLocation

internal data class PortraitDistinguishImageItem(
    val source: PortraitDistinguishFaceInput,
    val faceLocations: List<PortraitDistinguishFaceLocation>,
)
