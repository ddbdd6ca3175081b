/*
 * Two-purpose lambda chosen by branch. Branch 0 configures NavOptionsBuilder with popUpTo(Home).
 * Any other value calls a String callback with "project". The argument must match the branch or
 * the cast throws.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.NavOptionsBuilder
import app.navigation.AppRoute

/**
 * 导航单一分支配置器
 * 用于构建导航选项
 */
internal class NavigateActionLambda(
    private val branch: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val builder = value as NavOptionsBuilder
                val options = builder
                // With no inclusive setting, the Home entry stays and only the entries above it
                // are popped.
                options.popUpTo(AppRoute.Home.route)
            }
            else -> {
                val callback = value as (String) -> Unit
                callback("project")
            }
        }
    }
}
