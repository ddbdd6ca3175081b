/*
 * Kind 0 passes a Float to e, and kind 1 passes a TextLayoutResult to u. Any other kind sends
 * "live_photo_asset" to a String callback once and returns Unit.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.u
import androidx.compose.ui.text.TextLayoutResult

class TextLayoutLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> e(p1 as Float)
            1 -> u(p1 as TextLayoutResult)
            else -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("live_photo_asset")
                Unit
            }
        }
    }
}
