/*
 * Holds two composable lambda singletons made with composableLambdaInstance, each from a fixed
 * key, a false tracking flag and a body object: OaidLogger for configRowContent and l0_2(1) for
 * configTitleContent.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.l0_2

object ConfigDebugComposables {

    val configRowContent: ComposableLambda = composableLambdaInstance(
        -1590370387, false, OaidLogger()
    )

    val configTitleContent: ComposableLambda = composableLambdaInstance(
        418085508, false, l0_2(1)
    )
}
