/*
 * Places one placeable at the top-left corner of its layout, with no offset.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

internal class PlaceAtStart(private val placeable: Placeable) : Function1<PlacementScope, Unit> {
    override fun invoke(layout: PlacementScope) {
        with(layout) {
            placeable.place(0, 0)
        }
    }
}
