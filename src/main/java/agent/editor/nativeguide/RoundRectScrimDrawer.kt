/*
 * Paints a 60% black scrim over the draw area, except for a rounded rectangle at rect whose
 * corners all use mainBubbleCornerRadius on both axes.
 */
package agent.editor.nativeguide

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope

class RoundRectScrimDrawer(
    private val rect: Rect,
    private val mainBubbleCornerRadius: Float
) : (DrawScope) -> Unit {

    override operator fun invoke(Scope: DrawScope) {
        val scrimPath = Path().apply {
            fillType = PathFillType.EvenOdd
            addRect(Rect(0.0f, 0.0f, Scope.size.width, Scope.size.height))
            // This rectangle overlaps the full-area rectangle, so even-odd filling leaves it
            // clear. Any part lying outside the draw area has no effect.
            addRoundRect(
                RoundRect(
                    rect = rect,
                    radiusX = mainBubbleCornerRadius,
                    radiusY = mainBubbleCornerRadius
                )
            )
        }
        Scope.drawPath(
            path = scrimPath,
            color = Color.Black.copy(alpha = 0.6f)
        )
    }
}
