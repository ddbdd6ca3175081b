/*
 * Shows the adjust tool's menu from AldeDexMenus.adjustItems with every item enabled, highlights
 * the state's selected item and sends picks to the view model's selectItem.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.aldedex.viewmodel.AdjustEditVM
import app.aldedex.AdjustEditUIState
import app.aldedex.AldeDexMenuViewItem
import app.pridara.AldeDexMenus

@Composable
internal fun AdjustAreaContent(
    uiState: State<AdjustEditUIState>,
    viewModel: AdjustEditVM,
    isMultipleArea: Boolean
) {
    // Keyed on viewModel, so recompositions hand AldeDexMenu the same callback until the view
    // model itself changes.
    val selectCallback = remember(viewModel) {
        viewModel::selectItem
    }
    val menuItems = AldeDexMenus.adjustItems.map { AldeDexMenuViewItem(item = it, isEnabled = true) }
    AldeDexMenu(
        items = menuItems,
        selectedMode = uiState.value.selectedItem,
        onItemSelected = selectCallback,
        testTagSuffix = "adjust",
        disableLayoutInvisibleAccess = isMultipleArea
    )
}
