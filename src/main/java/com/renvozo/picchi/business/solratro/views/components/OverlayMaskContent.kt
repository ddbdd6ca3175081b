/*
 * Renders the overlay mask inside a box-with-constraints scope, choosing what to draw from the
 * generation state and the visible flag. It converts the scope's maximum height to Dp and
 * remembers it, then derives a remembered layout tier from that height; each is rebuilt only when
 * its own input changes. When visible is true, full masks are drawn for failure, generating and
 * non-compliant states, with the layout tier and callbacks; when false, smaller single-image masks
 * are drawn instead. Loaded draws nothing in either mode, and neither does Generating without
 * progress. Each branch opens its own replace group, so switching states swaps the content that
 * was drawn.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import agent.display.GenerationState

/**
 * Holds its inputs as fixed vals; the composer calls invoke with the scope and change flags, so
 * different inputs need a new instance.
 */
class OverlayMaskContent(
    private val visible: Boolean,
    private val state: GenerationState,
    private val onCancel: () -> Unit,
    private val onConfirm: (() -> Unit)?,
    private val testTagPrefix: String,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, symbol: Int) {
        // dirty starts from the caller's flags and gains bits only for the scope check made here.
        var dirty = symbol
        // When neither bit in 0x6 is set, the caller gave no answer about scope, so the composer
        // is asked: 0x4 if scope changed, 0x2 if not.
        if ((symbol and 0x6) == 0) {
            dirty = symbol or if (composer.changed(scope)) 0x4 else 0x2
        }
        // The body may be skipped only when dirty masked with 0x13 equals 0x12, that is, 0x2 and
        // 0x10 set and 0x1 clear; for example dirty 0x12 may skip, while dirty 0x14 always runs.
        if (composer.shouldExecute(dirty and 0x13 != 0x12, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(454869538, dirty, -1, "com.renvozo.picchi.business.solratro.views.components.OverlayMask.<anonymous> (OverlayMask.kt:83)")
            }
            // Density is read from the composition so the pixel-to-Dp conversion uses the current
            // screen density.
            val density = composer.consume(LocalDensity)
            // The Dp height is rebuilt only when the pixel maxHeight changes or nothing is
            // remembered yet; a density change on its own does not rebuild it.
            val heightChanged = composer.changed(scope.constraints.maxHeight)
            var maxHeightState = composer.rememberedValue()
            if (heightChanged || maxHeightState === Composer.Empty) {
                // Example: maxHeight 300 px at density 2.0 gives 150.dp. An unbounded height
                // converts to a very large value and ends in Normal.
                maxHeightState = mutableStateOf(with(density) { scope.constraints.maxHeight.toDp() })
                composer.updateRememberedValue(maxHeightState)
            }
            @Suppress("UNCHECKED_CAST")
            val maxHeightDp by (maxHeightState as MutableState<Dp>)
            // The tier is keyed on the Dp float value, so it is rebuilt only when the height in Dp
            // changes.
            val layoutChanged = composer.changed(maxHeightDp.value)
            var layoutState = composer.rememberedValue()
            if (layoutChanged || layoutState === Composer.Empty) {
                // The shorter the available height, the more compact the overlay layout.
                layoutState = mutableStateOf(
                    when {
                        // Bounds are inclusive and checked top down: 88.dp gives Compact88, 100.dp
                        // gives Compact108, 150.dp gives Compact202 and 201.dp gives Normal.
                        maxHeightDp <= 88.dp -> OverlayLayoutType.Compact88
                        maxHeightDp <= 108.dp -> OverlayLayoutType.Compact108
                        maxHeightDp <= 200.dp -> OverlayLayoutType.Compact202
                        else -> OverlayLayoutType.Normal
                    }
                )
                composer.updateRememberedValue(layoutState)
            }
            @Suppress("UNCHECKED_CAST")
            val layoutType by (layoutState as MutableState<OverlayLayoutType>)
            // visible chooses between the full masks, which take cancel and confirm actions, and
            // the single-image masks in the else branch.
            if (visible) {
                composer.startReplaceGroup(397302230)
                when (state) {
                    is GenerationState.Loaded -> {
                        // Loaded opens and closes an empty group, so nothing is drawn for it.
                        composer.startReplaceGroup(397324426)
                        composer.endReplaceGroup()
                    }
                    is GenerationState.CommonAgentFailed -> {
                        composer.startReplaceGroup(397455742)
                        // Only this branch receives onConfirm, which may be null, and it also
                        // receives the layout tier.
                        renderCommonFailedMask(null, state.messageResId, layoutType, onCancel, onConfirm, testTagPrefix, composer, 0x0)
                        composer.endReplaceGroup()
                    }
                    is GenerationState.Generating -> {
                        composer.startReplaceGroup(397944023)
                        val progress = state.progress
                        // A null progress draws nothing; a present value is converted to Float and
                        // shown with the processing stage.
                        if (progress != null) {
                            composer.startReplaceGroup(397944023)
                            // The cancel tag is the prefix plus _cancel; for example, prefix
                            // overlay gives overlay_cancel.
                            renderGeneratingMask(null, progress.toFloat(), state.processingStage, onCancel, "${testTagPrefix}_cancel", composer, 0x0)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(397944022)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    }
                    is GenerationState.NotCompliant -> {
                        composer.startReplaceGroup(398377744)
                        // The non-compliant mask takes the message and layout tier but no
                        // callbacks.
                        renderNotCompliantMask(null, state.messageResId, layoutType, composer, 0x0)
                        composer.endReplaceGroup()
                    }
                    is GenerationState.SpecialAgentFailed -> {
                        composer.startReplaceGroup(398657767)
                        // The special failure mask uses a fixed 14.sp semibold text style and does
                        // not use the layout tier.
                        renderSpecialFailedMask(
                            null, state.messageResId, 14.sp, FontWeight.SemiBold, onCancel, "${testTagPrefix}_cancel",
                            composer, 0xd80
                        )
                        composer.endReplaceGroup()
                    }
                }
                composer.endReplaceGroup()
            } else {
                // In this mode none of the masks receive onCancel or onConfirm.
                composer.startReplaceGroup(399107794)
                when (state) {
                    is GenerationState.Generating -> {
                        composer.startReplaceGroup(399200856)
                        val progress = state.progress
                        if (progress != null) {
                            composer.startReplaceGroup(399200856)
                            // Here the tag suffix is _notification_settings, not _cancel.
                            renderSingleImageGeneratingMask(
                                null, progress.toFloat(), state.processingStage, "${testTagPrefix}_notification_settings", composer,
                                0x0
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(399200855)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    }
                    is GenerationState.Loaded -> {
                        composer.startReplaceGroup(399592138)
                        composer.endReplaceGroup()
                    }
                    is GenerationState.CommonAgentFailed -> {
                        composer.startReplaceGroup(399717998)
                        // Both agent-failure kinds draw the same single failed mask with their own
                        // message and the common retry label.
                        renderCommonSingleFailedMask(null, state.messageResId, R.string.common_retry, composer, 0x180)
                        composer.endReplaceGroup()
                    }
                    is GenerationState.SpecialAgentFailed -> {
                        composer.startReplaceGroup(399994766)
                        renderCommonSingleFailedMask(null, state.messageResId, R.string.common_retry, composer, 0x180)
                        composer.endReplaceGroup()
                    }
                    is GenerationState.NotCompliant -> {
                        composer.startReplaceGroup(400265365)
                        // NotCompliant passes no message and uses the adjust-and-retry label.
                        renderCommonSingleFailedMask(null, null, R.string.common_adjust_and_retry, composer, 0x1b0)
                        composer.endReplaceGroup()
                    }
                }
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // On a skip, the composer keeps what this group emitted on the previous pass.
            composer.skipToGroupEnd()
        }
    }
}
