/*
 * Three lambdas chosen by a. Index 0 passes a Size to VectorConvertersKt.c, and index 1 formats
 * one stack frame. Any other index returns no exit transition for the given scope.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.geometry.Size
import com.renvozo.library.appcia.crash.core.MtXCrashExtendService

class U_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.c(value as Size)

        1 -> MtXCrashExtendService.formatStackFrame(value as StackTraceElement)

        else -> {
            value as AnimatedContentTransitionScope<*>
            ExitTransition.Companion.None
        }
    }
}
