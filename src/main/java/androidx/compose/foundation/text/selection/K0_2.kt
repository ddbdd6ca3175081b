/*
 * Runs one of two behaviours chosen by the integer kind fixed at construction, using two captured
 * values plus the single argument. Kind 0 hands its two captured callbacks and the menu session to
 * a top-level helper. Any other kind builds a diagonal gradient brush from the captured colours
 * and installs a draw-with-content operation on the cache scope.
 */
package androidx.compose.foundation.text.selection

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.ShaderBrush
import com.renvozo.picchi.business.solratro.views.components.BrushDrawOp

class K0_2(i: Int, o: Any?, o1: Any?) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o
    @JvmField val c: Any? = o1

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return androidx.compose.foundation.text.selection.a(
                b as Function0<Nothing>,
                c as Function0<Nothing>,
                o as TextContextMenuSession
            )
            else -> {
                val colors = b as IntArray
                val state = c as State<*>
                val scope = o as CacheDrawScope
                // Diagonal from (0,0) to (200,200) px with null positions, so the colours are
                // spaced evenly, e.g. three colours at 0, 0.5 and 1, and edge colours are clamped
                // beyond the endpoints.
                val gradient = LinearGradient(0.0f, 0.0f, 200.0f, 200.0f, colors, null, Shader.TileMode.CLAMP)
                val matrix = Matrix()
                val brush = ShaderBrush(gradient)
                // The matrix, gradient and brush are made once per cache build and reused by this
                // op until the cache is invalidated.
                return scope.onDrawWithContent(BrushDrawOp(matrix, state, gradient, brush))
            }
        }
    }
}
