/*
 * A one-argument callback chosen by a that captures no object. Kind 2 draws a brush preview in a
 * DrawScope, kind 3 ignores its argument and returns 0.0f, and other kinds call the given function
 * with "session".
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout
import kotlin.jvm.functions.Function1

class o1_2(@JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            2 -> {
                val scope = value as DrawScope
                val size = scope.size
                // The preview is centred with a radius of half the smaller side, so it fits. For
                // example, a 200 by 100 area gives a centre at (100, 50) and a radius of 50.
                AldeDexDisplayHostLayout.BrushPreviewPainter.drawPreview(
                    scope.drawContext.canvas.nativeCanvas,
                    size.width / 2.0f,
                    size.height / 2.0f,
                    size.minDimension / 2.0f
                )
                Unit
            }
            3 -> 0.0f
            else -> {
                @Suppress("UNCHECKED_CAST")
                val emit = value as Function1<String, Any?>
                emit.invoke("session")
                Unit
            }
        }
    }
}
