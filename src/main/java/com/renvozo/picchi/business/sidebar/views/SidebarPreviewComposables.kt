/*
 * Creates two composable lambdas once, when the object loads: one wraps SidebarNoSignInViewLambda
 * and the other wraps LoraDialogContentHolder(1).
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvozo.picchi.business.lora.view.dialog.LoraDialogContentHolder

object SidebarPreviewComposables {
    val previewLambdaA: ComposableLambda =
        composableLambdaInstance(-1522066040, false, SidebarNoSignInViewLambda())

    val previewLambdaB: ComposableLambda =
        composableLambdaInstance(739217117, false, LoraDialogContentHolder(1))
}
