/*
 * Turns a notification tap carrying a project id into a navigation event to the SolraTro screen,
 * marked as entered from a notification.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.action.NavigationTarget
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

/** 通知点击 → 跳转编辑页 */
class NotificationOpenHandler(
    private val mainEventViewModel: MainEventViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        mainEventViewModel.dispatchEvent(
            NavigationTarget.NavigateToSolraTro(
                projectId = it,
                fromType = AgentEnterFromType.NOTIFICATION,
                imageCount = -1,
                null
            )
        )
    }

}
