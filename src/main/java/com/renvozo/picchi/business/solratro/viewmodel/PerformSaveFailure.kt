/*
 * Reports a failed save by calling the supplied callback once on each invocation.
 */
package com.renvozo.picchi.business.solratro.viewmodel

/** 保存失败时通知调用方。 */
internal class PerformSaveFailure(
    private val onSaveFailed: () -> Unit,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        onSaveFailed()
    }
}
