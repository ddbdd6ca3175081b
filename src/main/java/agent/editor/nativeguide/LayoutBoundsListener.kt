/*
 * Layout callback that writes the node's position relative to the root and its pixel size into two
 * states. Anything reading those states sees the newest values after each call.
 */
package agent.editor.nativeguide

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize

class LayoutBoundsListener(
    private val positionState: MutableState<Offset?>,
    private val sizeState: MutableState<IntSize?>
) : (LayoutCoordinates) -> Unit {

    override operator fun invoke(coordinates: LayoutCoordinates) {
        positionState.value = coordinates.positionInRoot()
        sizeState.value = coordinates.size
    }
}
