/*
 * Navigation-options block that pops the back stack to the Home route. PopUpToLambda(1) supplies
 * the extra popUpTo configuration.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.NavOptionsBuilder
import com.renvozo.library.account.activity.help.viewmodel.PopUpToLambda
import app.navigation.AppRoute

internal class NavigateToHelpLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        val options = builder
        val routes = AppRoute.Home
        options.popUpTo(routes.route, PopUpToLambda(1))
    }
}
