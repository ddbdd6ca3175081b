/*
 * Click callback for the sidebar's create action. It either raises a live-photo confirmation flag,
 * or it closes the sidebar and asks MainEventViewModel to open the album picker, with an entry
 * type chosen from the enterFrom route string.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig
import app.navigation.AppRoute

class CreateClickHandler(val sidebarState: SidebarState, val eventViewModel: MainEventViewModel, val enterFrom: String, val livePhotoChecked: MutableState<Boolean>, val livePhotoConfirmed: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Both the checkbox state and the remote config flag (false when absent) must be true. In
        // that case only livePhotoConfirmed is set and the sidebar stays open.
        if (livePhotoChecked.value && ConfigConvertHelper.getBooleanConfig(LivePhotoConfig.provider.configKey, "enabled", false)) {
            livePhotoConfirmed.value = true
            return
        }
        sidebarState.close()
        // Only an exact match on the SolraTro route string maps to PROJECT_MENU_CREATE; any other
        // value maps to HOME_MENU_CREATE.
        val fromType = if (enterFrom == AppRoute.SolraTro.route) {
            AgentEnterFromType.PROJECT_MENU_CREATE
        } else {
            AgentEnterFromType.HOME_MENU_CREATE
        }
        eventViewModel.dispatchEvent(
            NavigationTarget.OpenAlbumPicker(
                agentFromType = fromType
            )
        )
    }
}
