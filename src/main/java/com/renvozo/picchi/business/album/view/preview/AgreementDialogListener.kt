/*
 * Fills a lazy list with one thumbnail per photo, keyed by media id, and hands each row's drawing
 * to ThumbnailItemContent along with the selection, count and pager state.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import app.album.mode.MediaItem

internal class AgreementDialogListener(
    private val photos: List<MediaItem>,
    private val selectedId: Long,
    private val isSelected: Boolean,
    private val countProvider: () -> Int,
    private val onItemSelected: (Pair<Int, Int>) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val list = photos
        val keyProvider = IndexedItemCallback()
        // Each row key is the photo's id, so ids must be unique within photos; a null content type
        // puts every row in one shared type.
        scope.items(
            count = list.size,
            key = { index -> keyProvider(index, list[index]) },
            contentType = { _ -> null },
            itemContent = ThumbnailItemContent(list, selectedId, isSelected, countProvider, onItemSelected, coroutineScope, pagerState),
        )
    }
}
