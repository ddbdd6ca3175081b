/*
 * Picks one of five branches by kind, including Savers_androidKt.f, EnterTransition.None, a
 * callback given "projectv2", and three 180000 calls on an N_2.
 */
package androidx.compose.ui.text

import androidx.compose.animation.EnterTransition
import androidx.navigation.e_2
import io.ktor.client.plugins.N_2

class DestinationFunction(
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> Savers_androidKt.f(p1)
        1 -> EnterTransition.None
        2 -> {
            (p1 as (String) -> Any?)("projectv2")
            Unit
        }
        3 -> (p1 as N_2).run {
            c(180000L)
            d(180000L)
            b(180000L)
            Unit
        }
        else -> (p1 as e_2).run {
            // Returns c only when c.f.c equals b.d. A null c or a mismatch gives null.
            c?.takeIf { it.f.c == b.d }
        }
    }
}
