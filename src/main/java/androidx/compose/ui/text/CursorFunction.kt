/*
 * Kind 0 forwards to SaversKt.E. Kind 1 ignores its argument and returns ExitTransition.None. Kind
 * 2 passes a SqlCursor to e3_2.b with 0 and "cursor". Others call c, d and b on an N_2 with
 * 180000.
 */
package androidx.compose.ui.text

import androidx.compose.animation.ExitTransition
import androidx.compose.material3.e3_2
import io.ktor.client.plugins.N_2
import sql.SqlCursor

class CursorFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.E(p1)
        1 -> ExitTransition.None
        2 -> e3_2.b(0, p1 as SqlCursor, "cursor")
        else -> (p1 as N_2).run {
            c(180000L)
            d(180000L)
            b(180000L)
            Unit
        }
    }
}
