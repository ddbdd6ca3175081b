/*
 * Exposes HeaderTitleLambda and HeaderSidebarLambda as untracked composable lambda instances, each
 * created once per object.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.internal.composableLambdaInstance

object SidebarComposableLambdas {
    val sidebarItemLambda = composableLambdaInstance(554453657, false, HeaderTitleLambda())

    val sidebarHeaderLambda = composableLambdaInstance(1312517182, false, HeaderSidebarLambda())
}
