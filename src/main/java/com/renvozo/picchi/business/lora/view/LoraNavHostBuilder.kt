/*
 * Registers four routes on a navigation graph, all sharing the same enter, exit, pop-enter and
 * pop-exit transitions: one empty overlay route and three album routes. Each album route builds
 * its content object from the constructor's view model and padding, plus the retention or apply
 * content and, for apply, the context. Content objects are created inside the lambdas, so a new
 * one is made each time the destination composes.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

class LoraNavHostBuilder(
    private val viewModel: LoraViewModel,
    private val contentPadding: PaddingValues,
    private val retentionContent: Function2<*, *, *>,
    private val applyContent: Function3<*, *, *, *>,
    private val context: Context
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // lora_overlay_empty uses the shared emptyContent lambda, which draws only a zero-size
        // box.
        navGraphBuilder.composable(
            "lora_overlay_empty",
            enterTransition = skEnterTransition,
            exitTransition = skExitTransition,
            popEnterTransition = skPopEnterTransition,
            popExitTransition = skPopExitTransition,
            content = emptyContent
        )
        // These route strings are the names that navigation calls use to reach each album
        // destination.
        with(navGraphBuilder) {
            composable(
                "lora_album",
                enterTransition = skEnterTransition,
                exitTransition = skExitTransition,
                popEnterTransition = skPopEnterTransition,
                popExitTransition = skPopExitTransition,
                content = { entry -> LoraAlbumContent(viewModel, contentPadding)(this, entry) }
            )
            composable(
                "lora_retention_album",
                enterTransition = skEnterTransition,
                exitTransition = skExitTransition,
                popEnterTransition = skPopEnterTransition,
                popExitTransition = skPopExitTransition,
                content = { entry -> LoraRetentionContent(viewModel, retentionContent, contentPadding)(this, entry) }
            )
            composable(
                "lora_apply_album",
                enterTransition = skEnterTransition,
                exitTransition = skExitTransition,
                popEnterTransition = skPopEnterTransition,
                popExitTransition = skPopExitTransition,
                content = { entry -> LoraApplyContent(viewModel, applyContent, context, contentPadding)(this, entry) }
            )
        }
    }
}
