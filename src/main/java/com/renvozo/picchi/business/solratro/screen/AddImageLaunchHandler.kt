/*
 * Handles an add-image request for a given conversation: it ends any pending live-photo session,
 * counts the images already on the canvas, picks the album media type from isVideo, looks up that
 * type's selection quota and dispatches an agent-create event carrying these values. As a (String)
 * -> Unit, an instance can be passed wherever a callback taking the conversation id is expected.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.AlbumConstants
import com.renvozo.picchi.foundation.http.helper.FeatureFlags
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoHolder
import events.AgentEvent
import app.agent.display.AgentDisplayState

class AddImageLaunchHandler(
    val viewModel: SolraTroViewModel,
    val isVideo: Boolean,
    val eventViewModel: MainEventViewModel
) : (String) -> Unit {
    override fun invoke(conversationId: String) {
        val session = LivePhotoHolder.currentSession
        // The holder is cleared before release, so no later reader picks up a session that is
        // being released; a null session is simply skipped.
        LivePhotoHolder.currentSession = null
        session?.release()
        val displayState = viewModel.uiStateFlow.a.value as AgentDisplayState
        // Only a Ready state carries a canvas; any other display state counts as zero images.
        val imageCount = if (displayState is AgentDisplayState.Ready) {
            displayState.canvasUIState.imageCount()
        } else {
            0
        }

        val supportVideo = isVideo
        // isVideo=true opens the picker on images and videos, false on images only, and the same
        // value keys the quota lookup below.
        val mediaType = if (supportVideo) {
            AlbumConstants.IMAGE_AND_VIDEO
        } else {
            AlbumConstants.IMAGE
        }
        // When no quota is configured for the media type, maxCount stays null and is passed on as
        // null instead of a default.
        val maxCount = FeatureFlags.quotaConfig().quotaFor(mediaType)?.maxCount

        val agentCreateEvent = AgentEvent.AgentCreateEvent(
            entryType = AgentEnterFromType.ADD_IMAGE,
            conversationId = conversationId,
            maxSelectCount = maxCount,
            mediaType = mediaType,
            remainCount = imageCount
        )
        eventViewModel.dispatchEvent(agentCreateEvent)
    }
}
