/*
 * Runs one of three handlers picked by the stored case index. Any index above 1 takes the last
 * branch, which returns Unit.
 */
package androidx.compose.animation.core

import kotlin.Unit

import kotlinx.datetime.format.k_2

class AlternativeParsingDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector; a(p1) }
        // The `!!` throws NullPointerException when the cursor's value at index 0 is null.
        1 -> { val cursor = p1 as O0.c_2; cursor.b(0)!! }
        else -> { val b: k_2 = p1 as k_2.d_2; b.e("z"); Unit }
    }
}
