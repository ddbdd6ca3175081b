/*
 * Shows the erase menu from AldeDexMenus.eliminateItems, centered, marks the erase state's
 * selected item and passes picks to selectType. It also reads the root state to decide which items
 * can be tapped.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditVM
import app.aldedex.EraseEditUIState
import app.aldedex.AldeDexMenuViewItem
import app.aldedex.AldeDexRootUIState
import app.pridara.AldeDexMenus

@Composable
internal fun EraseAreaContent(
    state: State<AldeDexRootUIState>,
    areaState: State<EraseEditUIState>,
    viewModel: EraseEditVM,
    isMultipleArea: Boolean
) {
    val selectCallback = remember(viewModel) { viewModel::selectType }
    // Only the item of type "EliminateRecover" can be disabled: when compareEnable is false in the
    // root state it is greyed out, while every other item stays enabled.
    val menuItems = AldeDexMenus.eliminateItems.map { item ->
        AldeDexMenuViewItem(
            item = item,
            isEnabled = item.type != "EliminateRecover" ||
                    state.value.compareEnable
        )
    }
    AldeDexMenu(
        items = menuItems,
        selectedMode = areaState.value.selectedItem,
        onItemSelected = selectCallback,
        testTagSuffix = "erase",
        disableLayoutInvisibleAccess = isMultipleArea,
        layoutMode = AldeDexMenuLayoutMode.Centered
    )
}
