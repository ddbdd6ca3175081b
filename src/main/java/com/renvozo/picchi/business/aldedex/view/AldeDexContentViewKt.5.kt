package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.t
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.ClearCurrentPageAction
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVMFactory
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.pridara.AldeDexMenus
import app.aldedex.AldeDexMenuViewItem
import app.editreport.EditAnalytics
import kotlin.math.roundToInt

val PanelWidth = 152.dp
val PanelHeight = 56.dp
val PanelPadding = 16.dp
val AdjustItemNames = setOf(
    "Brightness",
    "Contrast",
    "Exposure",
    "Saturation"
)

@Composable
fun EraseArea(
    vm: AldeDexRootVM,
    fragment: t,
    eliminateEnabled: Boolean,
    onSliderDragStart: () -> Unit,
    onSliderDragEnd: () -> Unit,
    onRingDiameterChange: (Float) -> Unit
) {
    val uiState by vm.uiStateFlow.collectAsStateWithLifecycle()
    val retouchVM = rememberComposableViewModel(RetouchEditVM::class.java, RetouchEditVMFactory(vm))
    val retouchUiState by retouchVM.uiState.collectAsStateWithLifecycle()
    // Any other item yields null, which falls into the eraser's 5..13 range below.
    val selectedEliminateSubType = when (retouchUiState.selectedItem) {
        "EliminateAI" -> EditMenuType.EliminateSubType.Ai
        "EliminateClassic" -> EditMenuType.EliminateSubType.Classic
        "EliminateRecover" -> EditMenuType.EliminateSubType.Recover
        else -> null
    }
    // Maps the 0..100 slider value to a brush radius in pixels and reports the ring diameter.
    LaunchedEffect(retouchUiState.sliderValue, retouchUiState.selectedItem) {
        val isRestoreBrush = selectedEliminateSubType == EditMenuType.EliminateSubType.Recover
        // Slider values outside 0..100 are clamped, so the radius never leaves its range.
        val progress = retouchUiState.sliderValue.coerceIn(0f, 100f) / 100f
        val minRadius = if (isRestoreBrush) 10f else 5f
        val maxRadius = if (isRestoreBrush) 30f else 13f
        // Linear map: at 50 the eraser gives 5 + 8 * 0.5 = 9 px (diameter 18) and the restore
        // brush gives 10 + 20 * 0.5 = 20 px (diameter 40).
        val radius = (maxRadius - minRadius) * progress + minRadius
        onRingDiameterChange(radius * 2f)
    }

    // Only AI elimination shows content above the erase area.
    val topContent: @Composable (() -> Unit)? = if (retouchUiState.selectedItem == "EliminateAI") {
        {
            EraseAreaCenterContent(
                retouchVM = retouchVM,
                retouchUiState = retouchUiState
            )
        }
    } else {
        null
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        EraseAreaContent(vm, "erase", topContent = topContent)

        // Repeats the effect's mapping so the ring follows the drag right away, so keep both
        // ranges in step. It is keyed on the subtype so that switching to Recover picks up the
        // larger range.
        val onSliderValueChange: (Float) -> Unit = remember(selectedEliminateSubType, onRingDiameterChange, retouchVM) {
            { value ->
                retouchVM.updateSliderValue(value)
                val isRestoreBrush = selectedEliminateSubType == EditMenuType.EliminateSubType.Recover
                val progress = value.coerceIn(0f, 100f) / 100f
                val minRadius = if (isRestoreBrush) 10f else 5f
                val maxRadius = if (isRestoreBrush) 30f else 13f
                onRingDiameterChange(((maxRadius - minRadius) * progress + minRadius) * 2f)
            }
        }
        // With no keys, one formatter serves the whole composition. A value of 42.6 shows as "43".
        val sliderValueLabel: (Float) -> String = remember {
            { value -> value.roundToInt().toString() }
        }
        AldeDexSlider(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(PicchiTheme.colors.panelBackground)
                .padding(horizontal = 16.dp)
                .testTag("native_edit_erase_slider"),
            retouchUiState.sliderValue,
            onSliderValueChange,
            onSliderDragStart,
            onSliderDragEnd,
            0f,
            100f,
            false,
            sliderValueLabel
        )

        val title = stringResource(2131952888)
        val onCancel = remember(retouchVM) { retouchVM::cancel }
        val onConfirm: () -> Unit = remember(retouchVM, fragment) {
            { retouchVM.confirm(fragment) }
        }
        BottomControlBar(title, onCancel, onConfirm, "erase") {
            EliminateMenuContent(
                retouchVM = retouchVM,
                enabled = eliminateEnabled,
                rootUiState = uiState,
                retouchUiState = retouchUiState
            )
        }
    }
}

@Composable
internal fun ManualRetouchMenuContent(
    vm: AldeDexRootVM,
    enabled: Boolean,
    menuEmptySubtitle: String
) {
    // Throws if the menu config has no ManualRetouch tab.
    val tab = AldeDexMenus.menuConfig.tabs.first { it.type == "ManualRetouch" }
    // Items are always built enabled. Menu-wide enabling goes through the enabled argument
    // instead.
    val items = tab.children.map { item ->
        AldeDexMenuViewItem(
            config = item,
            enabled = true
        )
    }
    // Taps are dropped until the session is ready.
    val onEnterPage: (String) -> Unit = remember(vm) {
        { menuType ->
            if (vm.uiState.value.isSessionReady) {
                val page = AldeDexPage.entries.firstOrNull { it.menuType == menuType }
                if (page == null) {
                    // Unknown menu type: nothing to open.
                } else if (page == AldeDexPage.RestoreBrush) {
                    // The restore brush has its own start path and skips the pending-page guard.
                    vm.startRestoreBrush()
                } else {
                    val currentPage = vm.uiState.value.activeEditPage
                    // A page opens only when none is active or pending. Setting pendingPage first
                    // turns repeat taps into no-ops.
                    if (currentPage == null && vm.pendingPage == null) {
                        vm.pendingPage = page
                        EditAnalytics.trackFunc(
                            "picchi_second_func_enter",
                            EditAnalytics.titleForPage(page),
                            vm.input
                        )
                        val clearCurrentPage = ClearCurrentPageAction(vm, page)
                        // An active restore brush is applied when possible and cancelled
                        // otherwise, and the page switch is handed to that call. Without an active
                        // brush the switch runs directly.
                        if (AldeDexSessionUseCase.isRestoreBrushActive()) {
                            if (AldeDexSessionUseCase.canApplyPage(AldeDexPage.RestoreBrush)) {
                                AldeDexSessionUseCase.applyPage(
                                    AldeDexPage.RestoreBrush,
                                    clearCurrentPage
                                )
                            } else {
                                AldeDexSessionUseCase.cancelPage(
                                    AldeDexPage.RestoreBrush,
                                    clearCurrentPage
                                )
                            }
                        } else {
                            clearCurrentPage()
                        }
                    }
                }
            }
        }
    }

    AldeDexMenu(
        items = items,
        selectedAdjust = null,
        onClick = onEnterPage,
        menuEmptySubtitle = menuEmptySubtitle,
        enabled = enabled,
        mode = AldeDexMenuLayoutMode.Scrollable
    )
}
