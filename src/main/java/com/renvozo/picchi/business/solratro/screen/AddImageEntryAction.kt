/*
 * Handles the add-image tap. It first stops any active live photo, then acts only on a ready
 * canvas that is not analyzing and shows the input or live bottom section. There it logs a click
 * event, picks live photo or image as the media type, and reads the premium quota for that type.
 * It then either shows a limit toast or opens the album picker with the quota and the current
 * count.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.action.NavigationTarget
import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ProcessingState
import android.content.res.Resources
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import toast.ToastUtil

/**
 * Implements () -> Unit so an instance can be passed wherever a plain click callback is expected.
 */
class AddImageEntryAction(
    private val viewModel: SolraTroViewModel,
    private val resources: Resources,
    private val mainEventViewModel: MainEventViewModel
) : () -> Unit {

        override fun invoke() {
            // 停止 Live Photo（仅当存在时）
            val activeState = ActiveStateHolder.currentState
            // The holder is cleared before deactivate runs on the captured reference, so it is
            // empty even if deactivate throws.
            ActiveStateHolder.currentState = null
            activeState?.deactivate()

            // Without a ready canvas nothing more happens, though the live photo has already been
            // stopped above.
            val canvasUIState = (viewModel.canvasState.value as? CanvasState.Ready)?.canvasUIState ?: return

            if (canvasUIState.projectState !is AnalysisState.Analyzing &&
                (canvasUIState.bottomContentUIState is ProcessingState.InputSection || canvasUIState.bottomContentUIState is ProcessingState.Live)
            ) {
                // 埋点上报
                viewModel.projectId?.let { projectId ->
                    if (viewModel.canvasState.value is CanvasState.Ready) {
                        val type = AnalyticsReporter.getProjectType(projectId).value
                        EventLogHelper.logEvent(
                            AnalyticsUtil,
                            "picchi_add_remove_entry_click",
                            "eventId",
                            "picchi_add_remove_entry_click",
                            mapOf(
                                "project_id" to projectId,
                                "type" to type,
                            )
                        )
                    }
                }

                val existingCount = canvasUIState.conversationCount

                // Live photo is chosen only when areAllConversationsLocal returns true; otherwise
                // the picker works with images.
                val isAllLivePhoto = canvasUIState.areAllConversationsLocal()
                val mediaType = if (isAllLivePhoto) MediaType.LIVE_PHOTO else MediaType.IMAGE

                // 使用 mediaType 获取额度
                val vipAlbumQuota = ConfigConvertHelper.getAlbumQuota()
                // A missing quota or premium value gives 0, so the check below then blocks any
                // count of zero or more.
                val savedMax = vipAlbumQuota.quotaFor(mediaType)?.premiumMember ?: 0

                // 超限使用 Toast 提示
                if (existingCount >= savedMax) {
                    ToastUtil.show(
                        resources.getString(R.string.picchi_agent_limit_input_maxnumber_exceed_hint, savedMax.toString())
                    )
                    return
                }
                mainEventViewModel.dispatchEvent(
                    NavigationTarget.OpenAlbumPicker(
                        agentFromType = AgentEnterFromType.ADD_IMAGE,
                        maxCountValue = savedMax,
                        mediaType = mediaType,
                        existingMediaCount = existingCount,
                    )
                )
            }
        }
    }
