/*
 * Draws the composable's content and then a faint dashed rounded-rectangle outline over it.
 * Callers compute all geometry in pixels beforehand, so each draw only builds the colour, path
 * effect and stroke.
 */
package effectlist.cells

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class DashedBorderDrawer(
	private val inset: Float,
	private val cornerRadius: Float,
	private val strokeWidth: Float,
	private val dashLength: Float,
	private val size: Size,
) : (ContentDrawScope) -> Unit {
	override fun invoke(p1: ContentDrawScope) {
		val contentDrawScope = p1
		// Drawing the content first places the outline above the background and icon.
		contentDrawScope.drawContent()
		val borderColor = Color.Black.copy(alpha = 0.07f)
		val topLeft = Offset(inset, inset)
		val cornerRadius = CornerRadius(cornerRadius)
		// Dash and gap have equal length: with 3dp at density 2, there are 6px on and 6px off.
		val dashPathEffect = PathEffect.dashPathEffect(
			floatArrayOf(
				dashLength,
				dashLength,
			),
		)
		val borderStroke = Stroke(
			width = strokeWidth,
			pathEffect = dashPathEffect,
		)
		contentDrawScope.drawRoundRect(
			color = borderColor,
			topLeft = topLeft,
			size = size,
			cornerRadius = cornerRadius,
			style = borderStroke,
		)
		return
	}
}
