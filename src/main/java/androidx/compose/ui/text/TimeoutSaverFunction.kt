package androidx.compose.ui.text

import io.ktor.client.plugins.N_2

/**
 * Kind 0 forwards to Savers_androidKt.j. Any other kind calls c, d and b on an N_2 with 180000
 * each and returns Unit.
 */
class TimeoutSaverFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when(kind) {
        0 ->  Savers_androidKt.j(p1)
        else -> (p1 as N_2).run {
            c(180000L)
            d(180000L)
            b(180000L)
            Unit
        }
    }
}
