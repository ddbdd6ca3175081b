/*
 * Adds one lazy-list entry per pair in items and renders each through SelectedPhotoGroup with its
 * position, the view model and two callbacks bound to it, padded 16 dp horizontally.
 */
package app.lora.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * LazyListScope 扩展函数：带索引的 items 循环内容
 */
fun LazyListScope.LoraIndexedItemsContent(
    items: List<Pair<*, *>>,
    viewModel: com.renvozo.picchi.business.lora.viewmodel.LoraViewModel,
    context: android.content.Context
) {
    // remember keeps one handler instance per entry across recompositions and builds a new one
    // only when context or viewModel changes.
    itemsIndexed(
        items = items
    ) { index, item ->
        val onItemClick = remember(context, viewModel) { LoraItemClickHandler(viewModel, context) }
        val onToggleSelected = remember(viewModel) { LoraSelectionToggler(viewModel) }
        SelectedPhotoGroup(
            index = index,
            group = item,
            viewModel = viewModel,
            onItemClick = onItemClick,
            onToggleSelected = onToggleSelected,
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 0.dp
            )
        )
    }
}
