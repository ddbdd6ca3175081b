/*
 * Closes the save session for one asset by its id, and resets the view model's saving flag only
 * when that asset is live media.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.MediaItem

/** 保存资产完成后关闭保存会话；实况资产还需释放图像编辑锁。 */
internal class SaveHistoryImageTask(
    private val viewModel: SolraTroViewModel,
    private val saveLoadingId: Long,
    private val asset: MediaItem
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // 关闭当前保存会话。
        viewModel.saveCase.clearSession(saveLoadingId)
        if (asset is MediaItem.LiveMedia) {
            viewModel.isSaving = false
        }
    }
}
