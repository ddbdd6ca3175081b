/*
 * Suspending entry into the AldeDex screen. It raises an entering flag and a loading HUD, then
 * sets up the AldeDex session with the input and a display host. When a project and a ready canvas
 * exist, it logs an edit-click analytics event. It then works out the screen-capture protection
 * flag and navigates to the AldeDex route built from the input. The HUD and flag are cleared only
 * after navigate has been called.
 */
package com.renvozo.picchi.business.solratro.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import app.navigation.AppRoute
import app.aldedex.AldeDexInputInfo
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import androidx.navigation.NavHostController

internal suspend fun openAldeDex(
    input: AldeDexInputInfo,
    context: Context,
    agentViewModel: SolraTroViewModel,
    overlayNavController: NavHostController,
    isGuestMode: Boolean,
    conversation: ConversationDisplayState,
    isEnteringAldeDex: MutableState<Boolean>,
    isVip: State<Boolean>
) {
    // Keeps isEnteringAldeDex true and the loading HUD shown from session setup until
    // navigation has been requested.
    isEnteringAldeDex.value = true
    LoadingHudState.show(3)

    // initialize receives the input before createDisplayHost runs with the context, and both
    // finish before the route is requested.
    AldeDexSessionUseCase.apply {
        initialize(input = input)
        createDisplayHost(context)
    }

    // This block is analytics only. With no projectId, or a canvas that is not CanvasState.Ready,
    // nothing is logged and the flow goes on.
    agentViewModel.projectId?.let { projectId ->
        val canvasState = agentViewModel.canvasState.value as? CanvasState.Ready
        if (canvasState != null) {
            val projectType = AnalyticsReporter.getProjectType(projectId).value
            // For example, a MultiImageSingleView canvas logs is_single_preview as "1", and any
            // other view state logs "0".
            val isSinglePreview = when (canvasState.canvasUIState) {
                is ConversationViewState.MultiImageSingleView -> "1"
                else -> "0"
            }
            EventLogHelper.logEvent(
                AnalyticsUtil,
                "picchi_edit_click",
                "eventId",
                "picchi_edit_click",
                mapOf(
                    "project_id" to projectId,
                    "type" to projectType,
                    "is_single_preview" to isSinglePreview
                )
            )
        }
    }

    val targetImageParam = input.targetImageParam
    val originImageParam = input.originImageParam
    // In guest mode, protection is on for a non-VIP user whose current message type is not
    // INITIAL. Example: guest, isVip false, type not INITIAL gives true. Outside guest mode,
    // hasBothUrls must be true and the conversation must have a deferred-debt message.
    val needShowRcToast = if (isGuestMode) {
        !isVip.value && conversation.currentMessageType != MessageType.INITIAL
    } else {
        Picchi.providerHolder.hasBothUrls() && agentViewModel.hasDeferredDebtMessage(input.conversationId)
    }

    // Every route field comes straight from input, except isScreenCaptureProtectionEnabled, which
    // takes the needShowRcToast value computed above.
    overlayNavController.navigate(
        AppRoute.AldeDex(
            conversationId = input.conversationId,
            targetImagePath = targetImageParam.path,
            targetImageWidth = targetImageParam.width,
            targetImageHeight = targetImageParam.height,
            originImagePath = originImageParam.path,
            originImageWidth = originImageParam.width,
            originImageHeight = originImageParam.height,
            originImageUrl = input.originImageUrl,
            projectId = input.projectId,
            imageCount = input.imageCount,
            isSinglePreview = input.isSinglePreview,
            isScreenCaptureProtectionEnabled = needShowRcToast
        )
    )

    // These two lines run only once navigate has returned.
    LoadingHudState.dismiss()
    isEnteringAldeDex.value = false
}
