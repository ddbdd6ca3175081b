/*
 * Gates the combined project, conversation and foreground values before they reach the collector.
 * Nothing is emitted in background, or for a missing or different project. Otherwise the project,
 * its own conversations and the expected ID go out together as one Triple.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.editmessage.Conversation
import app.editmessage.ProjectV2
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * 项目状态组合内部类
 * 承担 combineTransform 的组合逻辑
 */
internal class ProjectStateCombiner(
    private val projectId: String,
) {
    suspend fun combine(
        collector: FlowCollector<Triple<ProjectV2, List<Conversation>, String>>,
        project: ProjectV2?,
        conversations: List<Conversation>,
        isForeground: Boolean
    ) {
        // 收到后台信号时，立即停止对数据流的计算与派发
        if (!isForeground) {
            SafeLogger.instance.debug("SolraTroViewModel", "skip editor UI derivation: app is background, projectId=$projectId")
            return
        }

        // 数据与页面 ID 强匹配，不一致直接丢弃
        if (project == null || project.id != projectId) {
            SafeLogger.instance.debug("SolraTroViewModel", "skip editor UI derivation: project mismatch, expected=$projectId, actual=${project?.id}")
            return
        }
        
        // 在协程内完成当前项目的会话过滤
        val filtered = conversations.filter { it.projectId == projectId }
        // The third element is the expected projectId, which the collector compares against
        // model.projectId.
        collector.emit(Triple(project, filtered, projectId))
    }
}
