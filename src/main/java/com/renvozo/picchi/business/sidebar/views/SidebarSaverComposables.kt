/*
 * Creates two composable lambdas once, when the object loads: saverLambda wraps m_2(1) from the
 * saveable package, and saveableLambda wraps SidebarHeaderViewLambda.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object SidebarSaverComposables {
    val saverLambda: ComposableLambda =
        composableLambdaInstance(554453657, false, androidx.compose.runtime.saveable.m_2(1))

    val saveableLambda: ComposableLambda =
        composableLambdaInstance(1312517182, false, SidebarHeaderViewLambda())
}
