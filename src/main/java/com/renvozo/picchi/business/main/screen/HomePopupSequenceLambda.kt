/*
 * Runs home-screen popups in a fixed order: clipboard redeem, a visibility gate, lora reply, a
 * pending preset, then an operational popup. The sequence stops at the first popup shown or the
 * first check that fails. Shared MutableState flags coordinate calls. A call made while a run is
 * active only marks a rerun, and the running loop starts over when it sees that mark. A deferral
 * is recorded when the activity is not resumed, and a per-launch flag limits the operational
 * request.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.common.operationpopup.OperationalPopupCoordinator
import com.renvozo.picchi.business.common.operationpopup.OperationalPopupRequestResult
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.SafeLogger
import app.home.state.HomeUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Route strings are fixed at construction and appear only in log lines. The State and MutableState
 * fields are read live at each check.
 */
internal class HomePopupSequenceLambda(
    private val currentRoute: String?,
    private val currentOverlayRoute: String?,
    private val sidebarState: SidebarState,
    private val activity: FragmentActivity,
    private val homeViewModel: HomeViewModel,
    private val allowOperationalPopup: Boolean,
    private val homeUiState: State<HomeUIState>,
    private val isHomePopupSequenceRunning: MutableState<Boolean>,
    private val shouldRerunHomePopupSequence: MutableState<Boolean>,
    private val navController: NavHostController,
    private val overlayNavController: NavHostController,
    private val hasRequestedHomeOperationalPopupInLaunch: MutableState<Boolean>,
    private val shouldRunHomePopupOnResume: MutableState<Boolean>,
    private val eventViewModel: MainEventViewModel
) : suspend (CoroutineScope) -> Unit {
    object Const {

        const val LOG_TAG = "HomePopup"

    }


    override suspend fun invoke(scope: CoroutineScope) {
        SafeLogger.instance.debug( Const.LOG_TAG,
            "request route=$currentRoute overlay=$currentOverlayRoute supplement=${homeUiState.value.showingSupplement} sidebarProgress=${sidebarState.progress.floatValue} running=${isHomePopupSequenceRunning.value}" )

        // If the active loop has already passed its rerun check, this mark stays set until the
        // next run clears it at the top of the loop.
        if (isHomePopupSequenceRunning.value) {
            shouldRerunHomePopupSequence.value = true
            return
        }

        // Set before the try so the finally clears it on every exit, including early returns and
        // exceptions from the suspending calls.
        isHomePopupSequenceRunning.value = true
        try {
            while (true) {
                // Cleared at the start of each pass so only requests arriving during this pass
                // cause another pass.
                shouldRerunHomePopupSequence.value = false

                val didShowClipboardRedeem = VipManager.instance.showClipboardRedeemIfNeeded(activity)
                SafeLogger.instance.debug( Const.LOG_TAG,"redeem didShow=$didShowClipboardRedeem")
                // A shown redeem dialog ends the whole run. Nothing after it is attempted.
                if (didShowClipboardRedeem) {
                    return
                }

                // The same predicate is later handed to the coordinator as canShow, so the gate is
                // applied both here and at show time.
                if (!canShowHomePopup(navController, overlayNavController, homeViewModel, sidebarState)) {
                    val actualUi = homeUiState.value
                    SafeLogger.instance.debug( Const.LOG_TAG,
                        "skip gate route=$currentRoute overlay=$currentOverlayRoute supplement=${actualUi.showingSupplement} sidebarProgress=${sidebarState.progress.floatValue}"
                    )
                    return
                }

                if (homeViewModel.showHomeLoraReplyPopupIfNeeded()) {
                    SafeLogger.instance.debug( Const.LOG_TAG,"stop at lora reply")
                    return
                }

                // 检查是否有挂起的预设动作
                var pendingPresetExecuted = false
                // A stored preset is applied only when neither sheet is visible and no
                // ComposeViewHolder view is set. It is cleared before the state update so it is
                // applied once. If a sheet is visible, it stays stored for a later run.
                if (!homeViewModel.uiState.value.primarySheet.isVisible &&
                    !homeViewModel.uiState.value.secondarySheet.isVisible &&
                    ComposeViewHolder.composeView == null) {
                    homeViewModel.lastPresetAction?.let { action ->
                        homeViewModel.lastPresetAction = null
                        homeViewModel.uiState.update { it.copy(loraBottomSheetState = action) }
                        pendingPresetExecuted = true
                    }
                }

                // 如果执行了预设动作，直接返回，不继续后续弹窗序列
                if (pendingPresetExecuted) {
                    SafeLogger.instance.debug( Const.LOG_TAG,"stop at lora result")
                    return
                }

                // Placed after the one-shot steps and before the operational ones. A request that
                // arrived in the meantime restarts from the redeem step instead of continuing.
                if (shouldRerunHomePopupSequence.value) {
                    shouldRerunHomePopupSequence.value = false
                    continue
                }

                // Reaching this with a visible sheet also means the preset step above was skipped.
                if (homeViewModel.uiState.value.primarySheet.isVisible || homeViewModel.uiState.value.secondarySheet.isVisible) {
                    SafeLogger.instance.debug( Const.LOG_TAG,"stop active home sheet")
                    return
                }

                if (!Picchi.providerHolder.isLoggedIn()) {
                    SafeLogger.instance.debug( Const.LOG_TAG,"skip operational: not signed in")
                    return
                }

                if (!allowOperationalPopup || hasRequestedHomeOperationalPopupInLaunch.value) {
                    SafeLogger.instance.debug( Const.LOG_TAG,"skip operational: disallowed")
                    return
                }

                // When the activity is not yet resumed, the run stops and records that the
                // sequence should run again on resume.
                if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    shouldRunHomePopupOnResume.value = true
                    SafeLogger.instance.debug( Const.LOG_TAG,"wait for resume lifecycle=${activity.lifecycle.currentState}")
                    return
                }

                val popupResult = OperationalPopupCoordinator.showIfNeededWithResult(
                    activity = activity,
                    triggerPosition = OperationalPopupTriggerPosition.HOME,
                    onDeepLinkClick = { deepLink ->
                        eventViewModel.executeDeepLink(deepLink)
                    },
                    canShow = {
                        canShowHomePopup(navController, overlayNavController, homeViewModel, sidebarState)
                    }
                )
                // Only Shown or NoPopup mark the launch as requested. Any other result leaves the
                // flag unset, so a later run may ask again.
                if (popupResult == OperationalPopupRequestResult.Shown || popupResult == OperationalPopupRequestResult.NoPopup) {
                    hasRequestedHomeOperationalPopupInLaunch.value = true
                }
                SafeLogger.instance.debug( Const.LOG_TAG,"operational result=$popupResult")
                // Every pass that reaches the operational step ends here. Only the rerun check
                // loops.
                return
            }
        } finally {
            isHomePopupSequenceRunning.value = false
        }
    }
}
