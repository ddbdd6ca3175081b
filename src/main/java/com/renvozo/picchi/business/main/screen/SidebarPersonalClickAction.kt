/*
 * Sidebar click handler that logs a personal-info click event and then dispatches navigation to
 * the person info page.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.State
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.action.NavigationTarget

class SidebarPersonalClickAction(
    model: SidebarViewModel,
    private val eventViewModel: MainEventViewModel,
    private val projectState: State<String?>
) : () -> Unit {
    override fun invoke() {
        AnalyticsUtil.trackEventWithParams(
            eventId = "picchi_sidebar_personal_click",
            params = mapOf(
                "page_name" to if (projectState.value != null) {
                    "主画布"
                } else {
                    "首页"
                }
            )
        )
        eventViewModel.dispatchEvent(NavigationTarget.NavigateToPersonInfo)
    }
}
