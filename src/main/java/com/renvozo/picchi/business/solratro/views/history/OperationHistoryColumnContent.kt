/*
 * Adds the operations to a vertical lazy list in reverse order, keyed by message id. Each item
 * gets a read-only card built by the view model. The card is paired with the operation whose id
 * matches the item's linkedToolCallId.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editmessage.AgentMessage
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

internal fun LazyListScope.OperationHistoryColumnContent(
    operations: List<AgentMessage>,
    operation: AgentMessage?,
    viewModel: OperationHistoryViewModel,
) {
    val reversedOperations = operations.reversed()
    items(
        count = reversedOperations.size,
        key = { reversedOperations[it].id },
    ) { index ->
        val item = reversedOperations[index]
        // This is a linear search over the unreversed list. It gives null when no operation's id
        // equals linkedToolCallId, and the card is then built with no original.
        val editedItem = operations.find { it.id == item.linkedToolCallId }
        // The card is rebuilt only when the view model, the item, the current operation or the
        // linked original changes.
        val card = remember(viewModel, item, operation, editedItem) {
            viewModel.buildHistoryCard(
                item = item,
                currentOperationItem = operation,
                originalItem = editedItem,
                operations = operations,
            )
        }
        // These cards have no tap target and an empty click handler, so the column is
        // display-only.
        HistoryCardItemSurface(
            card = card,
            containerTestTag = OPERATION_HISTORY_CARD_CONTAINER_TEST_TAG,
            hasTapTarget = false,
            usePrimaryColor = false,
            onClick = {},
            // 给每个卡片一个固定的底部外边距作为卡片间距
            modifier = Modifier
                .padding(bottom = 2.dp),
        )
    }
}
