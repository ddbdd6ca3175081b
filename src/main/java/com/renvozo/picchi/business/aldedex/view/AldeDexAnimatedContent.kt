package com.renvozo.picchi.business.aldedex.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.fragment.app.t
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import app.pridara.AldeDexMenuConfig

/**
 * Renders the bottom edit area for the page that AnimatedContent is showing. It holds the shared
 * states so every page reads and writes the same instances.
 */
class AldeDexAnimatedContent(
    private val viewModel: AldeDexRootVM,
    private val editorHost: AldeDexMenuConfig,
    private val onCloseCallback: () -> Unit,
    private val onConfirmCallback: () -> Unit,
    private val onBackCallback: () -> Unit,
    private val onResetCallback: () -> Unit,
    private val fragmentActivity: t,
    private val expandedState: State<Boolean>,
    private val brushStyleState: MutableState<Boolean>,
    private val sliderEnabledState: MutableState<Boolean>,
    private val sliderValueOne: MutableFloatState,
    private val sliderValueTwo: MutableFloatState,
    private val sliderValueThree: MutableFloatState,
    private val sliderValueFour: MutableFloatState,
    private val pageSelectionState: MutableState<AldeDexDisplayHostLayout.SlimBrushOverlayStyle>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, currentPage: AldeDexPage?) {
        // A null page means no sub-page is open, so the root menu is shown. Each branch reads
        // expandedState.value itself, so only the page on screen subscribes to it.
        when (currentPage) {
            null -> {
                val expanded = expandedState.value
                // remember keeps one setter object per call site across recompositions. Children
                // then receive an unchanged callback and can skip recomposing.
                rootMenuArea(
                    viewModel,
                    editorHost,
                    expanded, onCloseCallback,
                    onConfirmCallback,
                    brushStyleState.value,
                    sliderEnabledState.value,
                    remember { BooleanStateSetter(brushStyleState) } , onBackCallback, onResetCallback,
                    remember { ThreeFloatStateSetter(sliderValueOne, sliderValueTwo, sliderValueThree) }
                )
            }

            AldeDexPage.SLIM -> {
                val expanded = expandedState.value
                // SLIM and ERASE both hand sliderValueFour to their setters, so the two pages
                // share that one float state.
                SlimArea(viewModel, fragmentActivity, expanded, onBackCallback, onResetCallback,
                    remember { FloatValueSetter(sliderValueFour) },
                    remember { SlimBrushStyleSetter(pageSelectionState) })
            }

            AldeDexPage.ERASE -> {
                val expanded = expandedState.value
                EraseArea(viewModel, fragmentActivity, expanded, onBackCallback, onResetCallback,
                    remember { FloatStateSetter(sliderValueFour) })
            }

            // AI_ENHANCE shows no content in this area.
            AldeDexPage.AI_ENHANCE -> {}
            AldeDexPage.ADJUST -> {
                val expanded = expandedState.value
                AdjustArea(viewModel, expanded)
            }
            AldeDexPage.CROP -> {
                val expanded = expandedState.value
                CropArea(viewModel, expanded)
            }
            AldeDexPage.BODY_SHAPE -> {
                val expanded = expandedState.value
                BodyShapeArea(viewModel, expanded)
            }
        }
    }
}
