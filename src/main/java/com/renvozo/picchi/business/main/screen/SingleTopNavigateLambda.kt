/*
 * Navigation-options block that sets launchSingleTop, so a destination already on top is not
 * pushed again.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.NavOptionsBuilder

/**
 * 以 singleTop 方式导航
 */
internal class SingleTopNavigateLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        val options = builder
        options.launchSingleTop = true
    }
}
