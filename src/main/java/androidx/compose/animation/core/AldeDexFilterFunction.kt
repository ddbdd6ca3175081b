/*
 * Acts as a one-argument function whose behaviour is fixed by the case index given at
 * construction. Cases 0 to 2 cast the argument and pass it to a helper or return
 * ExitTransition.None.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.i

import app.editor.EditModel

import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase

class AldeDexFilterFunction(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Each branch casts before using the argument, so the wrong argument type for the stored case
     * throws ClassCastException. Any index above 2 gives true only when the model's image name is
     * missing from the history keys.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector2D; h(p1) }
        1 -> { p1 as WindowInsetsHolder; i(p1) }
        2 -> { p1 as AnimatedContentTransitionScope<*>; ExitTransition.None }
        else -> { val m = p1 as EditModel; !AldeDexSessionUseCase.historyKeys().contains(m.imageName) }
    }
}
