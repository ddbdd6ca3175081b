/*
 * Shows the crop tool menu. Every crop item is listed as enabled, the highlighted item comes from
 * the UI state, and a chosen item is passed to the view model's applyTransform.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.renvozo.picchi.business.aldedex.viewmodel.TransformEditVM
import app.aldedex.CropEditUIState
import app.aldedex.AldeDexMenuViewItem
import app.pridara.AldeDexMenus

@Composable
internal fun CropAreaContent(
    viewModel: TransformEditVM, enabled: Boolean, uiState: State<CropEditUIState>
) {
    val menuItems = AldeDexMenus.cropItems.map { item ->
        AldeDexMenuViewItem(
            item = item, isEnabled = true
        )
    }
    
    // Reading uiState.value here makes the menu recompose whenever the selection changes.
    AldeDexMenu(
        items = menuItems,
        selectedMode = uiState.value.selectedItem,
        onItemSelected = viewModel::applyTransform,
        testTagSuffix = "crop",
        disableLayoutInvisibleAccess = enabled
    )
}
