/*
 * Starts the observation chain for one project. The current project, conversation and ready flows
 * are combined, filtered by ProjectStateCombiner and collected by ConversationStateCollector, and
 * observe suspends while collecting.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import agent.action.AgentAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.combineTransform

/**
 * 项目状态监听内部类
 * 组合当前项目、会话列表与前台状态流，并交给会话状态收集器处理。
 */
internal class ProjectStateObserver(
    private val projectId: String,
    private val model: SolraTroViewModel,
    private val pendingEnterAction: Ref.ObjectRef<AgentAction?>,
) {
    suspend fun observe() {
        val projectManager = Picchi.mainCase.projectManager
        val projectsFlow = projectManager.currentProjectFlow
        val conversationsFlow = projectManager.currentConversationsFlow
        val combiner = ProjectStateCombiner(projectId)

        // combineTransform waits until all three flows have emitted, then reruns on any emission.
        // Comparing with true treats any value other than true as background.
        combineTransform(projectsFlow, conversationsFlow, Picchi.readyFlow) { project, conversations, isForeground ->
            combiner.combine(this, project, conversations, isForeground == true)
        }.collect(ConversationStateCollector(model, pendingEnterAction))
    }
}
