/*
 * Layout callback that stores the LayoutCoordinates object itself, along with its root-relative
 * position and pixel size. Readers can then map further points through the stored coordinates, for
 * example with localToRoot, as well as read the snapshot values.
 */
package agent.editor.nativeguide

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize

class LayoutStateListener(
    private val layoutState: MutableState<LayoutCoordinates?>,
    private val positionState: MutableState<Offset?>,
    private val sizeState: MutableState<IntSize?>
) : (LayoutCoordinates) -> Unit {

    override operator fun invoke(coordinates: LayoutCoordinates) {
        layoutState.value = coordinates
        positionState.value = coordinates.positionInRoot()
        sizeState.value = coordinates.size
    }
}
