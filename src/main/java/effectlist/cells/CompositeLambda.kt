/*
 * Gives one function object four behaviours chosen by kind. Kind 0 does the same dashed-border
 * setup as CreateLoraCell's drawWithCache block. Kind 1 passes a semantics receiver to g. Kind 2
 * returns no enter transition. Any other kind turns a person's contributions into a lazy sequence.
 */
package effectlist.cells

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.material3.g
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

// Single function object whose behaviour is selected by [kind].
class CompositeLambda(
	val kind: Int,
) : (Any?) -> Any? {
	/**
	 * Each branch casts p1, so passing an argument of the wrong type for kind throws
	 * ClassCastException.
	 */
	override fun invoke(p1: Any?): Any? = when (kind) {
		0 -> {
			val drawScope = p1 as CacheDrawScope
			val strokeWidthPx = drawScope.run { 1.dp.toPx() }
			// Subtracting half the stroke keeps the stroke's centre on the clip curve: 8dp at
			// density 2 gives 16px - 1px = 15px.
			val radiusPx = drawScope.run { cornerRadius.toPx() } - strokeWidthPx / 2
			val dashLengthPx = drawScope.run { 3.dp.toPx() }
			val durationWidth = drawScope.size.width - strokeWidthPx
			val durationHeight = drawScope.size.height - strokeWidthPx
			val durationSize = Size(durationWidth, durationHeight)
			val borderDrawer = DashedBorderDrawer(
				inset = strokeWidthPx / 2,
				cornerRadius = radiusPx,
				strokeWidth = strokeWidthPx,
				dashLength = dashLengthPx,
				size = durationSize,
			)
			drawScope.onDrawWithContent(borderDrawer)
		}
		1 -> {
			val semanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
			g(semanticsPropertyReceiver)
		}
		2 -> {
			p1 as AnimatedContentTransitionScope<*>
			EnterTransition.None
		}
		else -> {
			val portraitDistinguishPerson = p1 as PortraitDistinguishPerson
			// asSequence defers any later operations until the sequence is iterated.
			portraitDistinguishPerson.contributions.asSequence()
		}
	}
}
