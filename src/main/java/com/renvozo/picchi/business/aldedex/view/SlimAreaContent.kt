package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditVM
import app.aldedex.AldeDexMenuViewItem
import app.aldedex.SlimEditUIState
import app.pridara.AldeDexMenus

@Composable
internal fun SlimAreaContent(
    uiState: State<SlimEditUIState>,
    viewModel: SlimEditVM,
    enabled: Boolean
) {
    // Reading uiState.value here makes the items rebuild when canRecover changes. Every item
    // except SlimRecover is always enabled.
    val menuItems = AldeDexMenus.slimItems.map { item ->
        AldeDexMenuViewItem(
            item = item,
            // The recover item is only enabled when there is something to recover
            isEnabled = item.type != "SlimRecover" || uiState.value.canRecover
        )
    }
    // Slim uses the centred layout, while crop keeps AldeDexMenu's default layout.
    AldeDexMenu(
        items = menuItems,
        selectedMode = uiState.value.selectedItem,
        onItemSelected = viewModel::selectType,
        testTagSuffix = "slim",
        disableLayoutInvisibleAccess = enabled,
        layoutMode = AldeDexMenuLayoutMode.Centered
    )
}
