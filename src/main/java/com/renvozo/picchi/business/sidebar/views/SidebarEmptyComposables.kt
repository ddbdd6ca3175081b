/*
 * Groups two composable lambdas that accept padding and render nothing, usable as empty-view
 * slots.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

object SidebarEmptyComposables {

    val emptyViewDefaultLambda = @Composable { _: PaddingValues ->
        // empty content
    }

    /**
     * Also emits no UI, like emptyViewDefaultLambda.
     */
    val emptyViewButtonLambda = @Composable { paddingValues: PaddingValues ->
        // empty content
    }

}
