/*
 * Registers four Compose navigation destinations for the Lora flow when invoked on a
 * NavGraphBuilder: an empty overlay route and three album routes. Each route has its own enter,
 * exit, pop-enter and pop-exit transitions. The lora_album route opens the album in Lora mode,
 * using the view model's selected index, groups and retry task. The retention and apply routes
 * open a multiple-select album built from the image premium-member quota and give the page a
 * delegate that wraps a content callback from the caller. The three album route names are the ones
 * LoraBackHandler checks when deciding whether a back press pops the stack.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.compose.animation.core.O_2
import androidx.compose.animation.core.P_2
import androidx.compose.animation.core.Q_2
import androidx.compose.animation.core.T_2
import androidx.compose.animation.core.U_2
import androidx.compose.animation.core.V_2
import androidx.compose.animation.core.W_2
import androidx.compose.animation.core.Z_2
import androidx.compose.animation.core.a0_2
import androidx.compose.animation.core.b0_2
import androidx.compose.animation.core.c0_2
import androidx.compose.animation.core.d0_2
import androidx.compose.animation.core.e0_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.p1_2
import androidx.compose.material3.O4_2
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.editmessage.VisualRequirementGroup
import agent.display.V2MaterialDisplay
import transition.TransitionFactory
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.album.view.AlbumPage
import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper

class LoraNavGraphBuilder(
    val viewModel: LoraViewModel,
    val contentPadding: PaddingValues,
    val retentionContent: (V2MaterialDisplay?, CheckUseCase?) -> Unit,
    val applyContent: (V2MaterialDisplay?, LoraSave?, String?) -> Unit,
    val context: Context,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraph: NavGraphBuilder) {
        // This route holds no state of its own, and its content comes from
        // CreatorDnaWaterfallColumn.emptyContent.
        navGraph.composable(
            "lora_overlay_empty",
            enterTransition = O_2(2),
            exitTransition = Z_2(2),
            popEnterTransition = a0_2(2),
            popExitTransition = b0_2(2),
            content = CreatorDnaWaterfallColumn.emptyContent,
        )
        navGraph.composable(
            "lora_album",
            enterTransition = c0_2(5),
            exitTransition = d0_2(2),
            popEnterTransition = e0_2(3),
            popExitTransition = p1_2(3),
        ) {
            val group = viewModel.fromType.albumEnterFrom
            // selectedIndex holds an untyped value that is cast here, so a value of any other type
            // throws a ClassCastException.
            val index = viewModel.selectedIndex.value as LoraIndex
            // The position is passed as a "group,item" string, so group 1, item 3 becomes "1,3".
            val params = AlbumPageParams(
                AlbumMode.LoraAlbumMode(
                    viewModel.retryTaskId.value as String?,
                    "${index.groupIndex},${index.itemIndex}",
                    viewModel.selectedGroups.value as List<VisualRequirementGroup>,
                ),
                true,
                enterFrom = group,
                loraDetector = viewModel.loraDetector,
            )
            LaunchedEffect(Unit) {
            }
            AlbumPage(
                params,
                viewModel,
                contentPadding,
            )
        }

        navGraph.composable(
            "lora_retention_album",
            enterTransition = O4_2(2),
            exitTransition = P_2(2),
            popEnterTransition = Q_2(3),
            popExitTransition = TransitionFactory(3),
        ) {
            // One RetentionDelegate is kept until the view model or the retentionContent callback
            // changes.
            val delegate = remember(viewModel, retentionContent) {
                RetentionDelegate(viewModel, retentionContent)
            }

            val finalModel = viewModel.pendingItemId.value as V2MaterialDisplay?
            val params = remember(finalModel) {
                // The quota falls back to 0 when no image quota is configured, and it is read only
                // when params are rebuilt.
                AlbumPageParams(
                    AlbumMode.MultipleAlbumMode(
                        ConfigConvertHelper.getQuotaConfig().quotaFor(MediaType.IMAGE)?.premiumMember ?: 0,
                        2,
                    ),
                    false,
                    enterFrom = AlbumEnterFrom.LORA_RETENTION,
                    needClearSelection = true,
                    visualRequirementGroups = finalModel?.visualRequirementGroups ?: emptyList(),
                    loraDetector = null,
                )
            }

            LaunchedEffect(Unit) {
            }
            // Unlike lora_album, this route hands AlbumPage the delegate instead of the view
            // model.
            AlbumPage(params, delegate, contentPadding)
        }

        navGraph.composable(
            "lora_apply_album",
            enterTransition = T_2(2),
            exitTransition = U_2(2),
            popEnterTransition = V_2(2),
            popExitTransition = W_2(3),
        ) {
            val delegate = remember(viewModel, applyContent, context) {
                // One ApplyDelegate is kept for each combination of viewModel, applyContent and
                // context.
                ApplyDelegate(context, viewModel, applyContent)
            }

            val group = viewModel.fromType.albumEnterFrom

            // Params are keyed only on the entry source, so a quota change is seen only after the
            // source changes or the destination re-enters composition.
            val params = remember(group) {
                AlbumPageParams(
                    AlbumMode.MultipleAlbumMode(
                        ConfigConvertHelper.getQuotaConfig().quotaFor(MediaType.IMAGE)?.premiumMember ?: 0,
                        2,
                    ),
                    false,
                    enterFrom = group,
                    needClearSelection = true,
                    loraDetector = null,
                )
            }

            LaunchedEffect(Unit) { }
            // As in the retention route, loraDetector is null, so unlike lora_album no detector
            // reaches the album page.
            AlbumPage(params, delegate, contentPadding)
        }
    }
}
