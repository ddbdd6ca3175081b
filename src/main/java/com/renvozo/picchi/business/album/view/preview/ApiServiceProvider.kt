/*
 * Handles a slot tap. It forwards the pair to the view model, then finds the media in that slot
 * and scrolls the pager to the page showing it. It returns early if the group, item, media id or
 * page is missing.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.pager.PagerState
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.album.mode.MediaItem

internal class ApiServiceProvider(
    private val viewModel: AlbumViewModel,
    private val countProvider: () -> Int,
    private val coroutineScope: CoroutineScope,
    private val itemProvider: (Int) -> MediaItem?,
    private val pagerState: PagerState,
) : (Int, Pair<Int, Int>) -> Unit {
    override fun invoke(unusedCount: Int, loraIndex: Pair<Int, Int>) {
        viewModel.onLoraSlotTap(loraIndex)
        // The state is read after onLoraSlotTap, so it reflects that call. The pair's first value
        // picks the group; a second value of 0 takes the group's first item and any other value
        // takes its second.
        val selectedGroup = viewModel.uiState.value.selectedGroups?.getOrNull(loraIndex.first)
        val selectedItem = when (loraIndex.second) {
            0 -> selectedGroup?.first
            else -> selectedGroup?.second
        } ?: return
        val mediaId = selectedItem.mediaId ?: return
        // Searches pages in order and scrolls to the first match, so with five pages and a match
        // at index 3 it goes to page 3.
        val targetIndex = (0..<countProvider()).firstOrNull { pageIndex ->
            itemProvider(pageIndex)?.id == mediaId
        } ?: return
        coroutineScope.launch {
            pagerState.scrollToPage(targetIndex)
        }
    }
}
