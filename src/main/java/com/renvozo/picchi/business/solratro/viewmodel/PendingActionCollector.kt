/*
 * Ignores the emitted session state, including null. On every emission it retries the pending
 * enter action held in the shared reference, so each session change gives that action another try.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.AgentAction
import com.renvozo.picchi.businessv2.main.portraitdistinguish.SessionState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Session 状态流每次更新时，尝试处理待执行的进入动作。
 */
internal class PendingActionCollector(
    private val pendingEnterAction: Ref.ObjectRef<AgentAction?>,
    private val model: SolraTroViewModel
) : FlowCollector<SessionState?> {
    override suspend fun emit(value: SessionState?) {
        tryHandlePending(pendingEnterAction, model)
    }
}
