/*
 * Exposes ProjectListIconLambda as a single untracked composable lambda instance.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.internal.composableLambdaInstance

object SidebarDrawerComposables {
    val sidebarDrawerLambda = composableLambdaInstance(-706165627, false, ProjectListIconLambda())
}
