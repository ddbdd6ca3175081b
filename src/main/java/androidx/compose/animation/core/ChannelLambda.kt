/*
 * Dispatches on kind. Kind 0 passes the argument to b. Kind 1 calls a on a j_2 with the Home route
 * string. Kind 2 sends the fixed key "conversation" to a String callback. Any other kind ignores
 * the argument and returns a new c_2.
 */
package androidx.compose.animation.core

import androidx.compose.ui.text.S_2
import androidx.navigation.j_2
import kotlinx.coroutines.sync.c_2
import navigation.AppRoute

class ChannelLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> b(p1 as AnimationVector)
            1 -> {
                (p1 as j_2).a(AppRoute.Home.route, S_2(2))
                Unit
            }
            2 -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("conversation")
                Unit
            }
            else -> c_2()
        }
    }
}
