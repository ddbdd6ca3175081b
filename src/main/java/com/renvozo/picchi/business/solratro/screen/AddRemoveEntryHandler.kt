/*
 * Runs when the add/remove entry is tapped. It releases any pending live-photo session and stops
 * unless the canvas is Ready, its source is not AnalyticsProgress and its bottom panel is Editing
 * or Idle. It then reports a click event with the project id and type. Finally it compares the
 * canvas image count with the quota for the canvas's media type and either dispatches an
 * agent-create event or shows a toast with the limit.
 */
package com.renvozo.picchi.business.solratro.screen

import android.content.res.Resources
import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.basic.AnalyticsHelper
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.AlbumConstants
import com.renvozo.picchi.foundation.http.helper.FeatureFlags
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoHolder
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import events.AgentEvent
import app.agent.display.AgentDisplayState
import app.agent.display.BottomContentUIState
import app.agent.display.CanvasSource
import widget.ToastUtil

class AddRemoveEntryHandler(
    val viewModel: SolraTroViewModel,
    val resources: Resources,
    val eventViewModel: MainEventViewModel
) : () -> Unit {
    override fun invoke() {
        val uiStateFlow = viewModel.uiStateFlow
        val session = LivePhotoHolder.currentSession
        // The session is released before any of the early returns below, so a tap always ends it,
        // even when nothing else happens.
        LivePhotoHolder.currentSession = null
        session?.release()
        // A non-Ready state ends the tap silently: nothing is tracked, dispatched or shown.
        val readyState = uiStateFlow.a.value as? AgentDisplayState.Ready ?: return
        val uiState = readyState.canvasUIState ?: return
        if (uiState.source() is CanvasSource.AnalyticsProgress) {
            return
        }
        val bottomState = uiState.bottomContent()
        // Any other bottom-panel state also ends the tap with no event and no toast.
        if (bottomState !is BottomContentUIState.Editing && bottomState !is BottomContentUIState.Idle) {
            return
        }
        val projectId = viewModel.projectId
        // Tracking needs a known project id; a null id skips only the event and still lets the
        // quota check run.
        if (projectId != null && uiStateFlow.a.value is AgentDisplayState.Ready) {
            val projectType = AnalyticsHelper.getProjectType(projectId).value
            val analyticsParams = mapOf(
                "project_id" to projectId,
                "type" to projectType
            )
            StatisticsReporter.trackEvent(
                AnalyticsTracker,
                "picchi_add_remove_entry_click",
                "eventId",
                "picchi_add_remove_entry_click",
                analyticsParams
            )
        }

        val imageCount = uiState.imageCount()
        // Video support comes from the canvas state here, not from a constructor flag.
        val supportVideo = uiState.supportsVideo()
        val mediaType = if (supportVideo) {
            AlbumConstants.IMAGE_AND_VIDEO
        } else {
            AlbumConstants.IMAGE
        }
        // With no quota configured the limit becomes 0, so the comparison below fails for any
        // non-negative count and the toast branch runs.
        val addedCount = FeatureFlags.quotaConfig().quotaFor(mediaType)?.maxCount ?: 0
        // Example: a quota of 9 with 9 images shows the toast; with 8 images the event is sent
        // with remainCount 8 and maxSelectCount 9.
        if (imageCount < addedCount) {
            // No conversationId is given, so the event uses that parameter's default.
            val agentCreateEvent = AgentEvent.AgentCreateEvent(
                entryType = AgentEnterFromType.ADD_IMAGE,
                maxSelectCount = addedCount,
                mediaType = mediaType,
                remainCount = imageCount
            )
            eventViewModel.dispatchEvent(agentCreateEvent)
        } else {
            // The limit is passed to the formatted string as its text argument.
            val msg = resources.getString(2131953618, addedCount.toString())
            ToastUtil.show(msg)
        }
    }
}
