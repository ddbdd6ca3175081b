/*
 * Kind 0 passes a Rect to r. Kind 1 passes a semantics receiver to
 * DefaultSingleRowTopAppBarOverride.d. Any other kind sends "lora_list" to a String callback and
 * returns Unit.
 */
package androidx.compose.animation.core

import androidx.compose.material3.DefaultSingleRowTopAppBarOverride
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class RectSemanticsLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> r(p1 as Rect)
            1 -> DefaultSingleRowTopAppBarOverride.d(p1 as SemanticsPropertyReceiver)
            else -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("lora_list")
                Unit
            }
        }
    }
}
