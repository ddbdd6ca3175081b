/*
 * Renders one pager page per invoke call, using values captured once for the whole pager. It keeps
 * one CompareAnimationState per conversation id in the shared loaderStates map and restarts an
 * effect whenever the page or that state's scale changes. It then draws SingleCanvasBodyUI with
 * flags taken from the analysis state, the selected id and the pager's current page. While
 * analysis is not idle and the item is generating, it also draws a blurred box with a translucent
 * gradient band at the bottom, but only on SDK level S or later.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.components.CompareAnimationState
import com.renvozo.picchi.foundation.ext.applyBlur

class PagerPageContent(
    private val items: List<ConversationDisplayState>,
    private val loaderStates: MutableMap<String, CompareAnimationState>,
    private val loaded: MutableState<Boolean>,
    private val widthPx: Float,
    private val heightPx: Float,
    private val spacingPx: Float,
    private val showSpinner: Boolean,
    private val selectionState: AnalysisState,
    private val selectedId: String?,
    private val pagerState: PagerState,
    private val viewModel: SolraTroViewModel,
    private val onRetry: () -> Unit,
    private val pageTitle: State<String>,
) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        val item = items[page]
        val pageId = item.conversationId
        // getOrPut writes to the shared map during composition, so a page shown again reuses its
        // earlier animation state instead of starting fresh.
        val loader = loaderStates.getOrPut(pageId) { CompareAnimationState() }
        // Reading the scale here makes it a key of the effect below, so each scale change cancels
        // the running effect and launches a new one.
        val currentValue = loader.scale.floatValue
        LaunchedEffect(page, currentValue) {
            MultiImageSingleViewCanvasEffect(loader, loaded)
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // isSelectionMode is true only for the page whose id equals selectedId, so a null
            // selectedId puts no page in selection mode. retryAction goes only to the current
            // page: with currentPage 2, page 2 gets pageTitle.value and page 1 gets null.
            // selectedOption is unique per conversation id.
            SingleCanvasBodyUI(
                maxImageWidth = widthPx,
                imageHeight = heightPx,
                prefersImageToTextRequest = spacingPx,
                refineImage = loader,
                conversationItem = item,
                loadCurrentRequest = showSpinner,
                externalSnackbar = selectionState is AnalysisState.Analyzing,
                isDialogVisible = selectedId,
                isSelectionMode = selectedId == pageId,
                isRedrawEnabled = page == pagerState.currentPage,
                retryAction = if (page == pagerState.currentPage) pageTitle.value else null,
                onRefineClick = MultiImageSingleViewCanvasAction(viewModel),
                onOptionClick = onRetry,
                selectedOption = "agent_editor_canvas_image_$pageId",
            )
            // All three conditions must hold. On older SDK levels the overlay is skipped entirely
            // and the page shows only the body.
            if (selectionState !is AnalysisState.Idle && item.isVideoUploadRefineSelectionEnabled is GenerationState.Generating && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Box(
                    modifier = applyBlur(radius = 54.dp, borderRadius = 438, modifier = Modifier.fillMaxSize()),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // Full-width band 230 dp tall, aligned to the bottom of the blurred box,
                    // filled with a horizontal gradient across three translucent colors.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(230.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(
                                        Color(0x33E3A0FF),
                                        Color(0x33FFB082),
                                        Color(0x3383F7FF),
                                    )
                                )
                            )
                    )
                }
            }
        }
    }
}
