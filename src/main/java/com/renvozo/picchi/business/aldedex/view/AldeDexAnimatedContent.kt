/*
 * Picks which editing panel to show for the current page inside an animated content transition.
 * Every state object comes from the caller. Each branch reads the expanded flag and hands its
 * panel setter lambdas that write back into those shared states. That way the panels change state
 * the caller owns rather than state of their own. A null page shows the root menu, and the
 * RestoreBrush page renders nothing here.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import app.pridara.AldeDexMenuConfig

/**
 * Holds no Compose state of its own. Writes made through the setters below are visible to anything
 * else that reads the same state objects.
 */
class AldeDexAnimatedContent(
    private val viewModel: AldeDexRootVM,
    private val editorHost: AldeDexMenuConfig,
    private val onCloseCallback: () -> Unit,
    private val onConfirmCallback: () -> Unit,
    private val onBackCallback: () -> Unit,
    private val onResetCallback: () -> Unit,
    private val fragmentActivity: FragmentActivity,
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
        // Reading expandedState.value inside the active branch subscribes this composition to it,
        // so toggling the flag recomposes only the panel being shown.
        when (currentPage) {
            null -> {
                val expanded = expandedState.value
                RootMenuArea(
                    viewModel,
                    editorHost,
                    expanded, onCloseCallback,
                    onConfirmCallback,
                    brushStyleState.value,
                    sliderEnabledState.value,
                    remember { { expanded: Boolean -> brushStyleState.value = expanded } } , onBackCallback, onResetCallback,
                    remember { { a: Float, b: Float, c: Float -> sliderValueOne.floatValue = a; sliderValueTwo.floatValue = b; sliderValueThree.floatValue = c } }
                )
            }

            // Slim and Erase both write sliderValueFour, so the value from whichever brush page
            // was used last is the one kept. Only Slim also receives a setter for
            // pageSelectionState.
            AldeDexPage.Slim -> {
                val expanded = expandedState.value
                SlimArea(viewModel, fragmentActivity, expanded, onBackCallback, onResetCallback,
                    remember { { v: Float -> sliderValueFour.floatValue = v } },
                    remember { SlimBrushStyleSetter(pageSelectionState) })
            }

            AldeDexPage.Erase -> {
                val expanded = expandedState.value
                EraseArea(viewModel, fragmentActivity, expanded, onBackCallback, onResetCallback,
                    remember { { v: Float -> sliderValueFour.floatValue = v } })
            }

            // RestoreBrush is shown by the root menu (the caller passes null for it).
            AldeDexPage.RestoreBrush -> {}
            // Adjust, Crop and BodyShape get only the view model and the expanded flag, with no
            // back, reset or slider callbacks.
            AldeDexPage.Adjust -> {
                val expanded = expandedState.value
                AdjustArea(viewModel, expanded)
            }
            AldeDexPage.Crop -> {
                val expanded = expandedState.value
                CropArea(viewModel, expanded)
            }
            AldeDexPage.BodyShape -> {
                val expanded = expandedState.value
                BodyShapeArea(viewModel, expanded)
            }
        }
    }
}
