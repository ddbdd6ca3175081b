/*
 * Holds three composable lambda singletons, each built with composableLambdaInstance from a fixed
 * key, a false tracking flag and a body object: LineBreakSaverOrFaceLandmarkLambda(1),
 * AnimatableDisposable and j0(2).
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.LineBreakSaverOrFaceLandmarkLambda
import androidx.compose.ui.text.j0

object DebugComposableLambdas {

    val faceLandmarkContent: ComposableLambda = composableLambdaInstance(
        -1601260276, false, LineBreakSaverOrFaceLandmarkLambda(1)
    )

    val mainContent: ComposableLambda = composableLambdaInstance(
        485384431, false, AnimatableDisposable()
    )

    val footerContent: ComposableLambda = composableLambdaInstance(
        1573403705, false, j0(2)
    )
}
