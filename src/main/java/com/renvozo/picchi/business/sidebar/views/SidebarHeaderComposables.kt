/*
 * Builds one composable lambda when the object first loads, so every caller reuses the same
 * instance.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object SidebarHeaderComposables {
    /**
     * The false argument creates the lambda untracked.
     */
    val headerLambda: ComposableLambda =
        composableLambdaInstance(-706165627, false, SidebarProjectListViewLambda())
}
