/*
 * Supplies a layout offset that moves content up by offsetY pixels, with no horizontal shift and
 * density ignored.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class NegativeOffsetProvider(
    val offsetY: Int
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(0, -offsetY)
    }
}
