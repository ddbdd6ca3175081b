package androidx.compose.ui.text

import androidx.compose.animation.ExitTransition
import com.renvozo.library.account.activity.help.viewmodel.AccountSdkHelpCenterViewModel
import io.ktor.client.plugins.N_2
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2
import popup.PopUpOptions

/**
 * Chooses among six behaviours by kind: SaversKt.A, convertPosition of an Int, setting inclusive
 * on PopUpOptions, ExitTransition.None, three 180000 calls on an N_2, or a builder step.
 */
class TimeoutAndParseFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.A(p1)
        1 -> AccountSdkHelpCenterViewModel.convertPosition(p1 as Int)
        2 -> {
            (p1 as PopUpOptions).inclusive = true
            Unit
        }
        3 -> ExitTransition.None
        4 -> (p1 as N_2).run {
            c(180000L)
            d(180000L)
            b(180000L)
            Unit
        }
        else -> {
            // Calls s on the builder, then adds '-' through l_2.b, then calls u, keeping that
            // order.
            val builder = p1 as k_2.e_2
            k_2.e_2.s(builder)
            l_2.b(builder, '-')
            k_2.e_2.u(builder)
            Unit
        }
    }
}
