/*
 * Adds one to the shared saved-image counter, then switches to the main dispatcher and runs
 * OnImageSavedUpdate with the same references.
 */
package com.renvozo.picchi.business.solratro.viewmodel

/** 每张图片保存完成时增加成功计数并调度进度更新。 */
internal class OnImageSavedLauncher(
    private val savedCount: kotlin.jvm.internal.Ref.IntRef,
    private val saveLoadingId: kotlin.jvm.internal.Ref.ObjectRef<Long?>,
    private val viewModel: SolraTroViewModel
) {
    suspend operator fun invoke() {
        // The increment comes before the dispatcher switch, so the update reads a count that
        // includes this image.
        savedCount.element++
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            OnImageSavedUpdate(
                saveLoadingId,
                viewModel,
                savedCount
            ).invoke(this)
        }
    }
}
