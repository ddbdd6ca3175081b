package androidx.compose.foundation.text.input.internal

import androidx.compose.material3.U_2
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Several lambdas merged into one class; a selects the body.
class l_2(@JvmField val a: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            else -> {
                val cacheDrawScope = value as CacheDrawScope
                // The stops sit at 0.77%, 37.25% and 88.49%, and every color is at 60% opacity.
                // The gradient runs diagonally from 4% to 96% of the width, top to bottom. For
                // example, a width of 500 gives x from 20 to 480.
                val brush = Brush.linearGradient(
                    0.0077f to Color(4293428991L).copy(alpha = 0.6f),
                    0.3725f to Color(4294953132L).copy(alpha = 0.6f),
                    0.8849f to Color(4289462271L).copy(alpha = 0.6f),
                    start = Offset(cacheDrawScope.size.width * 0.04f, 0.0f),
                    end = Offset(cacheDrawScope.size.width * 0.96f, cacheDrawScope.size.height),
                )
                // Building the brush inside the cache scope means it is rebuilt only when the size
                // or the state it reads changes, not on every draw.
                cacheDrawScope.onDrawBehind(U_2(brush, 1))
            }
        }
    }
}
