/*
 * Returns the same pixel offset for any density, ignoring the argument.
 */
package agent.editor.nativeguide

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class IntOffsetProvider(
    private val offsetPx: IntOffset,
) : (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset = offsetPx
}
