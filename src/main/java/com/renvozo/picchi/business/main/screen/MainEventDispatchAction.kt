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
    /**
     * dispatchKind decides how target and payload are cast. A pair that does not match its kind
     * throws ClassCastException.
     */
    override fun invoke() {
        when (dispatchKind) {
            0 -> {
                val viewModel = target as MainEventViewModel
                val autoEnhance = payload as AppRoute.AutoEnhance
                val sidebarConversationId = autoEnhance.projectId
                val fromType = AgentEnterFromType.AUTO_ENHANCE
                // Counts projects with this id in the store's current snapshot; the count is 0 if
                // the project is absent.
                val conversationCount = Picchi.mainCase.projectCase.store.projects.value.count {
                    it.projectId == autoEnhance.projectId
                }
                val intent = NavigationTarget.NavigateToSolraTro(
                    conversationId = sidebarConversationId,
                    fromType = fromType,
                    historyCount = conversationCount
                )
                viewModel.dispatchEvent(intent)
            }
            else -> {
                // Any kind other than 0 treats target as an EffectRunUiState callback and forwards
                // payload to it.
                val callback = target as (EffectRunUiState) -> Unit
                val state = payload as EffectRunUiState
                callback(state)
            }
        }
    }
}
