/*
 * Kind 0 forwards to Savers_androidKt.a. Kind 1 hands a SelectedApplicationExitInfo to
 * MTCrashInternal.processExitInfo. Any other kind calls c, d and b on an N_2 with 180000 each, in
 * that order.
 */
package androidx.compose.ui.text

import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.library.appcia.crash.utils.SelectedApplicationExitInfo
import io.ktor.client.plugins.N_2

class CrashInfoFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when(kind) {
        0 ->  Savers_androidKt.a(p1)
        1 -> MTCrashInternal.processExitInfo(p1 as SelectedApplicationExitInfo)
        else -> (p1 as N_2).run {
            c(180000L)
            d(180000L)
            b(180000L)
            Unit
        }
    }
}
