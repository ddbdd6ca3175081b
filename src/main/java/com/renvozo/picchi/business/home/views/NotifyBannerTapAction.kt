/*
 * Handles a tap on the notify banner. It logs and reports a click analytics event, dismisses the
 * notification through the view model, and then calls one of three callbacks chosen by the task
 * state. The reported event type is read from the view model's live state. The routing uses the
 * notifyState snapshot captured at construction.
 */
package com.renvozo.picchi.business.home.views

import android.util.Log
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel
import com.renvozo.picchi.business.home.viewmodel.NotifyData
import com.renvozo.picchi.business.home.viewmodel.TaskState
import com.renvozo.picchi.foundation.util.AnalyticsUtil

internal class NotifyBannerTapAction(
    private val viewModel: NotifyBannerViewModel,
    private val visible: Boolean,
    private val notifyState: NotifyData,
    private val onDetailClick: (String) -> Unit,
    private val onCloseClick: () -> Unit,
    private val onTypeClick: (String) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // visible picks the page_name: true reports the canvas page name and false the home page
        // name.
        val pageName = if (visible) {
            "主画布"
        } else {
            "首页"
        }
        // Report the click unless no notification is currently shown
        val clickedType = viewModel.uiState.value.notifyData.notifyType
        if (clickedType !is TaskState.None) {
            Log.d(
                "NotifyBannerViewModel",
                "[sendClickEvent] 通知横幅点击埋点: pageName=$pageName, type=${clickedType.eventType}",
            )
            EventLogHelper.trackEvent(
                AnalyticsUtil,
                "picchi_notify_click",
                "eventId",
                "picchi_notify_click",
                mapOf("page_name" to pageName, "type" to clickedType.eventType),
            )
        }
        // Routing reads the captured snapshot, so the decision does not depend on how
        // dismissNotify changes the live state.
        val currentNotify = notifyState
        val isExpiring = currentNotify.notifyType is TaskState.Expiring
        val projectId = currentNotify.projectId
        // The notification is dismissed before any callback runs. isExpiring is true only when the
        // captured type is Expiring.
        viewModel.dismissNotify(isExpiring = isExpiring)
        // Completed and Failed open details with the project id. Pending calls the close callback.
        // Expiring calls the type callback with the id. None does nothing.
        when (currentNotify.notifyType) {
            is TaskState.Completed,
            is TaskState.Failed,
            -> onDetailClick(projectId)

            is TaskState.Pending -> onCloseClick()
            is TaskState.Expiring -> onTypeClick(projectId)
            is TaskState.None -> Unit
        }
    }
}
