/*
 * Layout callback that stores the node's position in root coordinates and its size in pixels into
 * two states on every invocation.
 */
package agent.editor.nativeguide

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize

class PositionSizeListener(
    private val positionState: MutableState<Offset?>,
    private val sizeState: MutableState<IntSize?>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        positionState.value = coords.positionInRoot()
        sizeState.value = coords.size
    }
}
