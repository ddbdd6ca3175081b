/*
 * Supplies a vertical-only pixel offset (0, offsetPx) and ignores the density it receives.
 */
package agent.editor.nativeguide

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class OffsetLambda(
    val offsetPx: Int,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(
            x = 0,
            y = offsetPx,
        )
    }
}
