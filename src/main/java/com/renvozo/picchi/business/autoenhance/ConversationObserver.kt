/*
 * Collects the project's conversation list and keeps only conversations of this projectId. On the
 * first non-empty list, it fixes the total count and readable preview paths. Every list is then
 * passed to updateTasks with the given scope. A missing project, or no readable preview file, ends
 * the flow as failed.
 */
package com.renvozo.picchi.business.autoenhance

import com.renvozo.picchi.Picchi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/** 观察项目内容，必须在首条消息和预览相册文件就绪后才写入进度总量。 */
internal class ConversationObserver(
    private val viewModel: AutoEnhanceViewModel,
) {
    /** 启动项目消息观察并推送任务进度。 */
    suspend fun run(scope: CoroutineScope) {
        val project = Picchi.mainCase.getProjectCase(viewModel.projectId)
        if (project == null) {
            viewModel.finish(success = false)
            return
        }
        project.conversations.collect { allConversations ->
            if (viewModel.finished) return@collect
            val conversations = allConversations.filter { it.projectId == viewModel.projectId }
            if (conversations.isEmpty()) return@collect
            // Runs once, because finish or a non-zero total follows; later lists never change
            // totalCount.
            if (viewModel.mutableState.value.totalCount == 0) {
                // Only the first three conversations are checked, with file access on the IO
                // dispatcher.
                val previewPaths = withContext(Dispatchers.IO) {
                    conversations
                        .take(3)
                        .map { it.initialAsset.path }
                        .filter { path -> File(path).isFile }
                }
                if (previewPaths.isEmpty()) {
                    viewModel.finish(success = false)
                    return@collect
                }
                viewModel.mutableState.update {
                    it.copy(
                        totalCount = conversations.size,
                        previewPaths = previewPaths,
                    )
                }
            }
            viewModel.updateTasks(conversations, scope)
        }
    }
}
