package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.Flow

/**
 * 选择变化驱动权限检查。
 */
internal suspend fun AlbumViewModel.collectSelectionRefresh(selectionFlow: Flow<Unit>) {
    // Routes each selection emission to SelectionRefreshCollector and suspends until the flow
    // completes.
    selectionFlow.collect(SelectionRefreshCollector(this))
}
