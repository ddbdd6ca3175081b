/*
 * Places one placeable horizontally centered at the top of a container.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

internal class CenterPlacement(private val containerWidth: Int, private val placeable: Placeable) : Function1<PlacementScope, Unit> {
    override fun invoke(layout: PlacementScope) {
        // Container 300 and placeable 200 give x = 50; a wider placeable gives a negative x.
        val x = ((containerWidth) - placeable.width) / 2
        with(layout) {
            placeable.place(x, 0)
        }
    }
}
