/*
 * Callback that takes an activity and forwards every held state, view model, navigation controller
 * and identifier, plus that FragmentActivity, to requestHomePopupSequence. The call's argument
 * order must match that function's parameters, which differs from the constructor's order:
 * backStackState and pendingState go before flagState and typeState.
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
import androidx.navigation.NavHostController
import app.home.state.HomeUIState

class SidebarActionHandler(
    val context: Context,
    val dialogState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val flagState: MutableState<Boolean>,
    val typeState: MutableState<Boolean>,
    val projectState: State<HomeUIState>,
    val homeViewModel: HomeViewModel,
    val eventViewModel: MainEventViewModel,
    val sidebarState: SidebarState,
    val entryPoint: String,
    val funcId: String,
    val scope: CoroutineScope,
    val backStackState: NavHostController,
    val pendingState: NavHostController
) : (FragmentActivity) -> Unit {

    /**
     * The State holders themselves are passed rather than their values, so the callee sees
     * whatever they contain when it reads them.
     */
    override fun invoke(activity: FragmentActivity) {
        requestHomePopupSequence(
            context,
            scope,
            entryPoint,
            funcId,
            sidebarState,
            homeViewModel,
            projectState,
            dialogState,
            loadingState,
            backStackState,
            pendingState,
            flagState,
            typeState,
            eventViewModel,
            activity
        )
    }
}
