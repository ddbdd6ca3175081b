/*
 * Paints a 60% black scrim over the whole draw area, leaving a hole in the shape of shape with its
 * top corners rounded by width. Even-odd filling of the full rectangle plus the hole path leaves
 * the overlap unpainted.
 */
package agent.editor.nativeguide

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.max

class CutoutScrimDrawer(
    private val shape: Rect,
    private val width: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val holeLeft = shape.left
        val holeTop = shape.top
        val holeRight = shape.right
        // The hole always reaches at least one pixel below the draw area, so no scrim strip
        // remains under the shape. For example, a shape bottom of 300 with a height of 800 gives
        // 801.
        val holeBottom = max(shape.bottom, drawScope.size.height) + 1f

        val holePath = Path().apply {
            // CornerRadius with only x sets y to the same value, so both top corners are circular
            // arcs of radius width. The bottom corners stay square.
            addRoundRect(
                RoundRect(
                    left = holeLeft,
                    top = holeTop,
                    right = holeRight,
                    bottom = holeBottom,
                    topLeftCornerRadius = CornerRadius(x = width),
                    topRightCornerRadius = CornerRadius(x = width),
                    bottomRightCornerRadius = CornerRadius.Zero,
                    bottomLeftCornerRadius = CornerRadius.Zero
                )
            )
        }

        val scrimPath = Path().apply {
            // Even-odd fill leaves unpainted the region covered by both the full rectangle and the
            // hole.
            fillType = PathFillType.EvenOdd
            addRect(Rect(0f, 0f, drawScope.size.width, drawScope.size.height))
            addPath(holePath)
        }

        drawScope.drawPath(
            path = scrimPath,
            color = Color.Black.copy(alpha = 0.6f)
        )
    }
}
