/*
 * Each invocation passes the image path list captured at construction to the navigation callback.
 */
package com.renvozo.picchi.business.solratro.viewmodel

/** 保存时带上图片路径跳转到保存页面。 */
internal class PerformSaveNavigation(
    private val onNavigateToSave: (List<String>) -> Unit,
    private val imagePaths: List<String>
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        onNavigateToSave(imagePaths)
    }
}
