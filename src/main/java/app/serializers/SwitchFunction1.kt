/*
 * Implements a one-argument function whose branch is picked on each call from kind; every branch
 * casts p1 without a check, so an argument of another type throws ClassCastException.
 */
package app.serializers

import androidx.compose.material3.y
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.time.a

// One Function1 class shared by several lambdas; kind selects the body.
class SwitchFunction1(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                (p1 as ac.d_2).apply {
                    c = true
                    d = true
                    g = true
                    b = false
                    e = true
                    a = true
                }
                // apply returns its receiver, so branch 0 returns Unit explicitly.
                Unit
            }

            1 -> (p1 as SemanticsPropertyReceiver).y()

            else -> (p1 as Char).a()
        }
    }
}
