/*
 * Two-purpose lambda chosen by branch. Branch 0 makes a navigation singleTop. Every other branch
 * calls a String callback with "project". The argument's type must suit the branch or the cast
 * fails.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.NavOptionsBuilder

/**
 * 分支 0：以 singleTop 方式导航；其他分支：发出 "project"
 */
internal class NavigateFlagLambda(
    private val branch: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val builder = value as NavOptionsBuilder
                val options = builder
                options.launchSingleTop = true
            }
            else -> {
                val callback = value as (String) -> Unit
                callback("project")
            }
        }
    }
}
