/*
 * Handles a canvas request to add media for one conversation. It removes that conversation's
 * sources from the portrait session and clears the shared ActiveStateHolder slot. It then counts
 * the media already on a ready canvas and sends an album-picker navigation event, with the
 * conversation id as the pending-delete id.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.action.NavigationTarget
import agent.display.CanvasState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder

/**
 * 画布"加图 / 加视频"入口：向 portraitSession 提交 RemoveSourceAction，停用当前 LivePhoto 状态，
 * 然后根据 isVideo 派发 LivePhoto / Image 的 OpenAlbumPicker。
 */
class AddImageHandler(
    private val viewModel: SolraTroViewModel,
    private val isVideo: Boolean,
    private val mainEventViewModel: MainEventViewModel
) : (String) -> Unit {
    override fun invoke(p1: String) {
        val session = viewModel.portraitDistinguishSession
        // Every active source whose conversationId equals p1 is removed by its cacheKey; when none
        // match, nothing is removed.
        session.state.value.activeSources.filter { it.conversationId == p1 }.forEach { session.removeSource(it.cacheKey) }
        // 停用当前 LivePhoto 状态
        val activeState = ActiveStateHolder.currentState
        // The holder is cleared before deactivate() runs, so the shared slot is already null
        // during and after deactivation.
        ActiveStateHolder.currentState = null
        activeState?.deactivate()
        val canvasState = viewModel.canvasState.value
        // Only a Ready canvas supplies a count; any other canvas state counts as 0.
        val existingMediaCount = if (canvasState is CanvasState.Ready) canvasState.canvasUIState.conversationCount else 0

        val mediaType = if (isVideo) MediaType.LIVE_PHOTO else MediaType.IMAGE
        // quota may be null, and then maxCountValue below is null; otherwise the picker limit is
        // taken from premiumMember.
        val quota = ConfigConvertHelper.getAlbumQuota().quotaFor(mediaType)

        mainEventViewModel.dispatchEvent(
            NavigationTarget.OpenAlbumPicker(
                agentFromType = AgentEnterFromType.ADD_IMAGE,
                pendingDeleteConversationId = p1,
                maxCountValue = quota?.premiumMember,
                mediaType = mediaType,
                existingMediaCount = existingMediaCount
            )
        )
    }
}
