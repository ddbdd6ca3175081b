package androidx.compose.foundation.gestures

import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.CompositionLocalAccessorScope

/** Shared implementation of several functions, chosen by [variant]. */
class ExitTransitionProvider(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val i = this.variant
        if (i == 0) {
            return BringIntoViewSpec_androidKt.a(obj as CompositionLocalAccessorScope?)
        }
        // Every variant other than 0 ignores its argument and returns ExitTransition.None, so no
        // exit animation plays.
        return ExitTransition.None
    }
}
