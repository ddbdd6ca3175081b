/*
 * Kind 0 passes an AnimationScope to f. Any other kind treats the argument as a CacheDrawScope and
 * builds a three-colour diagonal gradient brush sized to that scope. It then registers a
 * behind-content draw block that uses the brush.
 */
package androidx.compose.animation.core

import androidx.compose.material3.Ee
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class CacheDrawGradient(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> f(p1 as AnimationScope<*, *>)
            else -> {
                val scope = p1 as CacheDrawScope
                // Stops sit at about 0.8%, 37% and 88% along the gradient line, with every colour
                // at 60% alpha.
                val stops = arrayOf(
                    0.0077f to Color(0xFFE886FF).copy(alpha = 0.6f),
                    0.3725f to Color(0xFFFFC8AC).copy(alpha = 0.6f),
                    0.8849f to Color(0xFFABFFFF).copy(alpha = 0.6f)
                )
                // For a 200×100 area the line runs from (8, 0) to (192, 100), from near the
                // top-left to near the bottom-right.
                val start = Offset(scope.size.width * 0.04f, 0f)
                val end = Offset(scope.size.width * 0.96f, scope.size.height)
                val gradient = Brush.linearGradient(
                    colorStops = *stops,
                    start = start,
                    end = end
                )
                // Building the brush in the cache block means it is rebuilt only when that block
                // runs again, such as after a size change, not on every draw.
                scope.onDrawBehind(Ee(gradient, 2))
            }
        }
    }
}
