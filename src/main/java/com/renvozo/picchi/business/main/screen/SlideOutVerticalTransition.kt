/*
 * Supplies a downward 300 ms slide-out as a function object of the exitTransition lambda type.
 * MainNavGraph passes it straight to its EditorSheet destination.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

/** Exit transition that slides the content out vertically over 300 ms. */
class SlideOutVerticalTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * targetOffsetY returns the full height, so the content ends exactly one height below its
     * start. For example, a 600 px sheet ends at y = 600.
     */
    override operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutVertically(
            animationSpec = tween(300),
            targetOffsetY = { it },
        )
}
