/*
 * Handles one argument according to the stored case index. Index 2 trims a String through
 * RuntimeProfileCache. Any index above 2 returns EnterTransition.None, so the content appears with
 * no enter animation.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.f

import com.renvozo.library.appcia.crash.runtime.RuntimeProfileCache

class FloatVectorDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector1D; j(p1) }
        1 -> { p1 as WindowInsetsHolder; f(p1) }
        // No cast-and-discard step here: the trimmed value itself is the result.
        2 -> RuntimeProfileCache.trimText(p1 as String)
        else -> { p1 as AnimatedContentTransitionScope<*>; EnterTransition.None }
    }
}
