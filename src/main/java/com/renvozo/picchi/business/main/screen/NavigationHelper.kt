package com.renvozo.picchi.business.main.screen

import androidx.navigation.j_2
import com.renvozo.picchi.business.lora.view.LoraScreenAction
import io.ktor.client.plugins.cache.d_2
import routes.MainRoute

/**
 * kind 0: navigation options popping up to the home route;
 * kind 1: reads a value from a ktor cache entry;
 * any other kind: does nothing.
 */
class NavigationHelper(
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val options = arg as j_2
                // Pops up to the home route, configured through LoraScreenAction(1).
                options.a(MainRoute.Home.route, LoraScreenAction(1))
                Unit
            }
            // Any argument that is not a d_2 throws ClassCastException.
            1 -> (arg as d_2).d
            else -> Unit
        }
    }
}
