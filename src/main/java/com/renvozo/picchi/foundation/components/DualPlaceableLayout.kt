/*
 * Placement block that puts the first placeable at x 0 and the given y. When a second placeable
 * exists, it sits at y 0, centred on the point at fraction of the first's width and kept inside
 * maxWidth.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class DualPlaceableLayout(
    val firstPlaceable: Placeable,
    val yOffset: Int,
    val secondPlaceable: Placeable?,
    val fraction: Float,
    val maxWidth: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val firstPlaceable = this.firstPlaceable

        with(scope) { firstPlaceable.placeRelative(0, yOffset) }

        val secondPlaceable = this.secondPlaceable ?: return

        // For example, width 200 and fraction 0.25 give 50; a fraction outside 0..1 is clamped
        // first, and a zero-width first placeable gives 0.
        val firstCenterX = if (firstPlaceable.width > 0) {
            firstPlaceable.width * fraction.coerceIn(0f, 1f)
        } else {
            0f
        }

        // With a 40-wide second placeable, 50 minus 20 gives x 30, which is then clamped to
        // 0..maxWidth-40. If the second is wider than maxWidth, the range collapses to 0.
        val secondX = (firstCenterX - secondPlaceable.width / 2f)
            .roundToInt()
            .coerceIn(
                0,
                (maxWidth - secondPlaceable.width).coerceAtLeast(0)
            )

        with(scope) { secondPlaceable.placeRelative(secondX, 0) }
    }
}
