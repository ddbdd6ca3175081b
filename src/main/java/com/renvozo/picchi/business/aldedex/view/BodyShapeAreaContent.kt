/*
 * Shows the body-shape menu from AldeDexMenus.bodyShapeItems, with every item enabled and laid out
 * centered, and routes picks through a BodyShapeItemSelector bound to the view model.
 */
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
    // Keyed on viewModel, so one selector instance survives recomposition and is rebuilt only when
    // a different view model arrives.
    val selectCallback = remember(viewModel) { BodyShapeItemSelector(viewModel) }
    val menuItems = AldeDexMenus.bodyShapeItems.map { AldeDexMenuViewItem(item = it, isEnabled = true) }
    AldeDexMenu(
        items = menuItems,
        selectedMode = uiState.value.selectedItem,
        onItemSelected = selectCallback,
        testTagSuffix = "body_shape",
        disableLayoutInvisibleAccess = isMultipleArea,
        layoutMode = AldeDexMenuLayoutMode.Centered
    )
}
