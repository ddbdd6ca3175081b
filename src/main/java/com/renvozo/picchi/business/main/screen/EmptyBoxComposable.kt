/*
 * Supplies a navigation destination body that draws nothing. It has the (AnimatedContentScope,
 * NavBackStackEntry) composable signature, so it can be placed where a NavHost route expects
 * content. MainScreenComposables wraps it as its stored composable lambda.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

internal class EmptyBoxComposable : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        holder: NavBackStackEntry
    ) {
        // A zero-size Box gives the route a valid, invisible layout node.
        Box(modifier = Modifier.size(0.dp))
    }
}
