/*
 * Adds one horizontal card per operation, in list order and keyed by message id. Each card is
 * built by the view model with the preceding operation as its original. A card is tappable only
 * when such a preceding operation exists. A tap passes that operation's photo URL, result
 * thumbnail, local path and source media item to onSaveImage with the "OPEN_RESULT" action.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.display.MediaItem
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.editmessage.AgentMessage
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

internal fun LazyListScope.OperationHistoryRowContent(
    operations: List<AgentMessage>,
    operation: AgentMessage?,
    cardWidth: Dp,
    viewModel: OperationHistoryViewModel,
    onSaveImage: (String, String, String, MediaItem, List<String>, String) -> Unit,
) {
    items(
        count = operations.size,
        key = { operations[it].id },
    ) { index ->
        val item = operations[index]
        // For index 0 this is getOrNull(-1), which is null, so the first card has no original and
        // no tap target. For index 2 it is operations[1].
        val originalItem = operations.getOrNull(index - 1)
        // The whole list is a remember key, so a new list instance rebuilds every visible card.
        val card = remember(viewModel, item, originalItem, operations, operation) {
            viewModel.buildHistoryCard(
                item = item,
                currentOperationItem = operation,
                originalItem = originalItem,
                operations = operations,
            )
        }
        val hasBaseImageBackground = originalItem != null
        HistoryCardItemSurface(
            card = card,
            containerTestTag = OPERATION_HISTORY_CARD_CONTAINER_TEST_TAG,
            hasTapTarget = hasBaseImageBackground,
            usePrimaryColor = false,
            onClick = {
                val originalImageUrl = originalItem?.originalPhoto?.url.orEmpty()
                val originalImagePath = originalItem?.originalPhoto?.localPath.orEmpty()
                val thumbnailUrl = originalItem?.result?.thumbnailUrl.orEmpty()
                val sourceMediaItem = originalItem?.let(::buildOperationSourceMediaItem)
                    ?: return@HistoryCardItemSurface
                if (originalImageUrl.isEmpty() && thumbnailUrl.isEmpty()) {
                    // Reached only when both the photo URL and the thumbnail are empty. If just
                    // one is present, onSaveImage is still called and the missing one is passed as
                    // an empty string, including inside the one-element thumbnail list.
                    return@HistoryCardItemSurface
                }
                onSaveImage(
                    "OPEN_RESULT",
                    originalImageUrl,
                    thumbnailUrl,
                    sourceMediaItem,
                    listOf(thumbnailUrl),
                    originalImagePath
                )
            },
            modifier = Modifier
                .width(cardWidth)
                .fillMaxHeight(),
        )
    }
}
