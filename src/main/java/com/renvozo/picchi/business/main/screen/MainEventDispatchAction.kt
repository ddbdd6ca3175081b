/*
 * A single click action that serves two call sites, selected by dispatchKind. Kind 0 opens the
 * SolraTro editor for an auto-enhance project through MainEventViewModel. Any other kind forwards
 * an EffectRunUiState to a callback. target and payload must match the chosen kind, otherwise the
 * casts throw ClassCastException.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.debug.dokit.EffectRunUiState
import agent.action.NavigationTarget
import app.navigation.AppRoute

/**
 * MainScreen 事件分发点位
 */
internal class MainEventDispatchAction(
    private val dispatchKind: Int,
    private val target: Any?,
    private val payload: Any?
) : () -> Unit {
    override fun invoke() {
        when (dispatchKind) {
            0 -> {
                // For kind 0, target must be the MainEventViewModel and payload must be the
                // AutoEnhance route.
                val viewModel = target as MainEventViewModel
                val autoEnhance = payload as AppRoute.AutoEnhance
                val sidebarConversationId = autoEnhance.projectId
                val fromType = AgentEnterFromType.AUTO_ENHANCE
                // The editor opens with the project's image (conversation) count; 0 if the project is
                // not in the list.
                val conversationCount = Picchi.mainCase.projectManager.projectsFlow.value
                    .firstOrNull { it.id == autoEnhance.projectId }?.conversationIds?.size ?: 0
                val intent = NavigationTarget.NavigateToSolraTro(
                    projectId = sidebarConversationId,
                    fromType = fromType,
                    imageCount = conversationCount
                )
                viewModel.dispatchEvent(intent)
            }
            else -> {
                // The function-type cast checks only that target is a one-argument function. A
                // wrong parameter type would fail only when the callback runs.
                val callback = target as (EffectRunUiState) -> Unit
                val state = payload as EffectRunUiState
                callback(state)
            }
        }
    }
}
