/*
 * Kind 0 forwards to SaversKt.d. Kind 1 passes the Home route and a new PopUpToInclusive to a j_2.
 * Any other kind builds onto a k_2.c_2, using the same Padding.ZERO for m and h, with ':' between
 * them.
 */
package androidx.compose.ui.text

import androidx.navigation.j_2
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2
import navigation.AppRoute
import com.renvozo.picchi.business.main.screen.NavigationHelper
import com.renvozo.picchi.business.main.screen.PopUpToInclusive

class NavigationAndTimeFormatFunction(
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.d(p1)
        1 -> {
            (p1 as j_2).a(AppRoute.Home.route, PopUpToInclusive())
            Unit
        }
        else -> {
            val builder = p1 as k_2.c_2
            val padding = Padding.ZERO
            builder.m(padding)
            l_2.b(builder, ':')
            builder.h(padding)
            // DrawAndParseFunction(3) selects that class's builder branch, which adds ':' and zero
            // padding to the k_2.c_2 it receives.
            l_2.a(builder, arrayOf<Function1<*, *>>(NavigationHelper(2)), DrawAndParseFunction(3))
            Unit
        }
    }
}
