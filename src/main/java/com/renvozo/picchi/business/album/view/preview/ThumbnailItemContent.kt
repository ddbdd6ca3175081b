/*
 * Draws one preview thumbnail, selected when its id equals selectedPhotoId, and on click scrolls
 * the pager to that photo. The target page is found by id through countProvider and photoAt, so it
 * follows the pager's contents rather than the thumbnail index.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.album.mode.MediaItem
import text.CodePrefixFormatter

@Composable
private fun ThumbnailItemContent(
    scope: LazyItemScope,
    index: Int,
    photos: List<MediaItem>,
    selectedPhotoId: Long,
    isEnabled: Boolean,
    countProvider: () -> Int,
    photoAt: (Int) -> MediaItem?,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
) {
    // Index must be within photos, else this throws.
    val item = photos[index]
    val isSelected = item.id == selectedPhotoId
    val contentDescription = CodePrefixFormatter.format(index, "album_preview_thumb_")
    val onClick: () -> Unit = remember(countProvider, photoAt, item, coroutineScope, pagerState) {
        {
            // Linear scan, so if page 3 holds the same id the pager jumps to 3, and no match means
            // no scroll.
            val clickedIndex = (0 until countProvider()).firstOrNull { i ->
                photoAt(i)?.id == item.id
            }
            if (clickedIndex != null) {
                coroutineScope.launch { pagerState.scrollToPage(clickedIndex) }
            }
        }
    }
    PreviewSelectThumbnail(
        photo = item,
        isSelected = isSelected,
        isEnabled = isEnabled,
        contentDescription = contentDescription,
        onClick = onClick
    )
}
