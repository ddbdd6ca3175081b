package androidx.compose.foundation.gestures

import androidx.compose.animation.ExitTransition

/** Shared implementation of several functions, chosen by [variant]. */
class ExitTransitionProvider(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // Variant 0 was library code that the shrinker merged into this class; the library runs
        // its own.
        // Every variant other than 0 ignores its argument and returns ExitTransition.None, so no
        // exit animation plays.
        return ExitTransition.None
    }
}
