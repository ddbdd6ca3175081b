/*
 * Navigation-options block that sets launchSingleTop, so navigating to the destination already on
 * top reuses it instead of adding a copy.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.NavOptionsBuilder

/**
 * 以 singleTop 方式导航
 */
internal class NavOptionsRestoreLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        val options = builder
        options.launchSingleTop = true
    }
}
