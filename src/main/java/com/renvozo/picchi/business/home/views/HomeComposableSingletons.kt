/*
 * Holds two composable lambdas that are created once, when the object is initialised, with
 * composableLambdaInstance and marked untracked. Callers share these same instances instead of
 * building new ones.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.u
import androidx.compose.ui.text.v

/**
 * 组件单例类，持有预先创建的 composable lambda
 */
object HomeComposableSingletons {
    val firstLambda: ComposableLambda = composableLambdaInstance(17690641, false, u(1))
    val secondLambda: ComposableLambda = composableLambdaInstance(-1751780973, false, v(1))
}
