/*
 * Offset function that shifts content up by offsetY pixels and ignores the density it receives.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class NegativeYOffset(private val offsetY: Int) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(0, -offsetY)
    }
}
