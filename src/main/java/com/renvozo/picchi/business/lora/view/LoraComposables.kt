/*
 * Keeps two composable lambdas as object-level singletons, so every caller reuses the same
 * instances; one forwards its scope and entry to LoraScreenTransitionContent, the other comes from
 * composableLambdaInstance.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.carousel.u
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import q0.s

/**
 * LoraScreen 使用的 composable lambda 单例。
 */
object LoraComposables {
    /** composable 目的地的内容，见 [LoraScreenTransitionContent]。 */
    val screenTransitionLambda:
        @Composable (scope: AnimatedContentScope, entry: s) -> Unit =
        { scope, entry -> LoraScreenTransitionContent(scope, entry) }

    val placeholderLambda = composableLambdaInstance(-900200699, false, u(1))
}
