package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.aldedex.viewmodel.ShapeEditVM
import app.aldedex.BodyShapeEditUIState
import app.aldedex.AldeDexMenuViewItem
import app.pridara.AldeDexMenus

@Composable
internal fun BodyShapeAreaContent(
    uiState: State<BodyShapeEditUIState>,
    viewModel: ShapeEditVM,
    isMultipleArea: Boolean
) {
    // Remembered per viewModel, so the menu gets a stable callback across recompositions.
    val selectCallback = remember(viewModel) {
        viewModel::onMenuSelected
    }
    // Every body shape item is enabled. isMultipleArea is passed as the menu-wide enabled flag
    // instead.
    val menuItems = AldeDexMenus.bodyShapeItems.map { AldeDexMenuViewItem(data = it, isEnabled = true) }
    AldeDexMenu(
        items = menuItems,
        selectedValue = uiState.value.selectedItem,
        onSelected = selectCallback,
        logPath = "body_shape",
        isEnabled = isMultipleArea,
        layoutMode = AldeDexMenuLayoutMode.Centered
    )
}
