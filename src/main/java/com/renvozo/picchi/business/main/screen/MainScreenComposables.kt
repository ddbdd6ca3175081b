/*
 * Holds one composable lambda, created once, that wraps EmptyBoxComposable for use as an empty
 * destination.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal object MainScreenComposables {
    val emptyBoxComposable: ComposableLambda =
        composableLambdaInstance(532604745, false, EmptyBoxComposable())
}
