/*
 * Passes each layout's bounds, converted to root coordinates, to the wrapped callback.
 */
package solratro.topbar

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

class BoundsInRootCallback(private val callback: (Rect) -> Unit) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val bounds = coordinates.boundsInRoot()
        callback(bounds)
    }
}
