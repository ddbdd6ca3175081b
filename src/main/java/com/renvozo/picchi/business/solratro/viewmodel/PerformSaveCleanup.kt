/*
 * Ends a save run by clearing the tracked session, using its id if one was recorded, and resets
 * the view model's saving flag when any live assets were part of the save.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.MediaItem

/** 保存完成后释放会话状态和图像编辑锁。 */
internal class PerformSaveCleanup(
    private val saveLoadingId: kotlin.jvm.internal.Ref.ObjectRef<Long?>,
    private val liveAssets: Map<String, MediaItem.LiveMedia>,
    private val viewModel: SolraTroViewModel,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        saveLoadingId.element?.let { saveId ->
            viewModel.saveCase.clearSession(saveId)
        }
        if (liveAssets.isNotEmpty()) {
            viewModel.isSaving = false
        }
    }
}
