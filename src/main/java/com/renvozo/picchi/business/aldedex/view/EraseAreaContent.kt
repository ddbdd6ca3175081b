package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM
import app.aldedex.EraseEditUIState
import app.aldedex.AldeDexMenuViewItem
import app.aldedex.AldeDexRootUIState
import app.pridara.AldeDexMenus

@Composable
internal fun EraseAreaContent(
    state: State<AldeDexRootUIState>,
    areaState: State<EraseEditUIState>,
    viewModel: RetouchEditVM,
    isMultipleArea: Boolean
) {
    // The callback is remembered per viewModel to stay stable across recompositions.
    val selectCallback = remember(viewModel) { viewModel::onMenuSelected }
    // EliminateRecover is enabled only when compareEnable is set. Every other item stays enabled.
    val menuItems = AldeDexMenus.eliminateItems.map { item ->
        AldeDexMenuViewItem(
            data = item,
            isEnabled = item.type != "EliminateRecover" ||
                    state.value.compareEnable
        )
    }
    // isMultipleArea is passed as the menu-wide enabled flag, alongside the per-item flags.
    AldeDexMenu(
        items = menuItems,
        selectedValue = areaState.value.selectedItem,
        onSelected = selectCallback,
        logPath = "erase",
        isEnabled = isMultipleArea,
        layoutMode = AldeDexMenuLayoutMode.Centered
    )
}
