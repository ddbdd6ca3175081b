/*
 * Chooses one of four handlers by the stored case index. Two cases delegate to helpers, and case 2
 * sets field a of its argument to true. Any index above 2 calls a String callback with "project",
 * not "projectv2".
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.text.input.TextFieldValue

import kotlin.Unit

class PopUpToDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationScope<*, *>; f(p1) }
        1 -> { p1 as TextFieldValue; LegacyTextFieldState.d(p1) }
        2 -> { val b = p1 as q0.I_2; b.a = true; Unit }
        else -> { val l = p1 as (String) -> Unit; l("project"); Unit }
    }
}
