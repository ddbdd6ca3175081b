/*
 * Holds three composable lambda instances that are created once, when the object is first
 * accessed. Each has a fixed key and tracking turned off, so callers reuse the same instance on
 * every composition.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** 预先创建的可组合 lambda 实例。 */
object ComposableLambdas {
    val firstLambda: ComposableLambda =
        composableLambdaInstance(-1528908289, false, AIDetectionBatchPaddingLambda())
    val secondLambda: ComposableLambda =
        composableLambdaInstance(863570892, false, androidx.compose.foundation.z0_2(3))
    val thirdLambda: ComposableLambda =
        composableLambdaInstance(-437945892, false, androidx.compose.runtime.changelist.a_2(1))
}
