/*
 * Activity callback that captures the main screen's UI states, view models, sidebar state, ids,
 * scope and two route controllers when it is constructed. When it is invoked with a
 * FragmentActivity, it passes all of them, plus that activity, to requestHomePopupSequence.
 */
package com.renvozo.picchi.business.main.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import kotlinx.coroutines.CoroutineScope
import routing.RouteController

class MainScreenActivityAction(
    private val context: Context,
    private val showDialog: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>,
    private val flag: MutableState<Boolean>,
    private val userState: State<UserInfo?>,
    private val homeViewModel: HomeViewModel,
    private val eventViewModel: MainEventViewModel,
    private val sidebarState: SidebarState,
    private val funcId: String,
    private val pageName: String,
    private val coroutineScope: CoroutineScope,
    private val exportLauncher: RouteController,
    private val exportPermissionLauncher: RouteController
) : (FragmentActivity) -> Unit {
    /**
     * The same MutableState objects are forwarded on every call, so any writes the popup sequence
     * makes to dialog, loading, sheet or flag land in the states owned by the creator. The
     * argument order differs from the constructor's, so keep it in line with
     * requestHomePopupSequence's parameter list when editing.
     */
    override fun invoke(activity: FragmentActivity) {
        requestHomePopupSequence(
            context,
            coroutineScope,
            funcId,
            pageName,
            sidebarState,
            homeViewModel,
            userState,
            showDialog,
            loading,
            exportLauncher,
            exportPermissionLauncher,
            showSheet,
            flag,
            eventViewModel,
            activity
        )
    }
}
