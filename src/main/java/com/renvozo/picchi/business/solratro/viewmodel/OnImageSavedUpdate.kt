/*
 * On the main thread, copies the shared saved-image count into the tracker's current session, but
 * only when that session's id matches the pending save id.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.business.save.SessionTracker

/** 单张图片保存完成后在主线程更新进度。 */
internal class OnImageSavedUpdate(
    private val saveLoadingId: kotlin.jvm.internal.Ref.ObjectRef<Long?>,
    private val viewModel: SolraTroViewModel,
    private val savedCount: kotlin.jvm.internal.Ref.IntRef
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // With no pending save id there is no session to update, so nothing changes.
        val saveId = saveLoadingId.element ?: return
        val tracker = viewModel.saveCase
        val count = savedCount.element
        // 只更新与当前保存会话对应的进度
        val current = tracker.currentSession.value
            ?.takeIf { it.id == saveId }
            ?: return
        // 已保存数量不回退，也不超过总数
        val coerced = count.coerceIn(current.completed, current.total)
        // For example, with completed 3 and total 5, a count of 7 stores 5 and a count of 2 stores
        // 3.
        tracker.currentSession.value = current.copy(completed = coerced)
    }
}
