package com.renvozo.picchi.business.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel
import com.renvozo.picchi.business.home.viewmodel.NotifyData
import com.renvozo.picchi.business.home.viewmodel.TaskState
import com.renvozo.picchi.businessv2.main.project.CreateProjectRequest
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import com.renvozo.picchi.foundation.initial.AppStartup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.idle
import start.openMainScreen
import start.nodes
import start.root
import start.startOnline

/** Home's menu tap reaches the analytics queue with its page. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuEventTest {

    @Test
    fun homeMenuTapIsReportedWithItsPage() {
        AppStartup.instance.onAgreedToPolicy()
        val main = openMainScreen().also { idle() }
        val before = Teemo.pendingEvents().size
        nodes(root(main.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == "home_notify_banner_menu" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val event = Teemo.pendingEvents().drop(before).single { it.eventId == "picchi_sidebar_click" }
        assertEquals(listOf(EventParam.Param("page_name", "首页")), event.params)
    }

    /** A project about to expire, found while a success banner shows, is announced once that banner closes. */
    @Test
    fun theExpiringBannerFollowsTheSuccessBannerItArrivedDuring() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val banner = NotifyBannerViewModel()
            banner.showNotify(NotifyData(notifyType = TaskState.Succeeded, projectId = "done"))
            runBlocking {
                // Last changed 8 days ago, past the 7-day default.
                val old = System.currentTimeMillis() / 1000 - 8 * 86400
                ProjectApi.submitProject("p1", CreateProjectRequest(old, old, old))
                Picchi.mainCase.refreshGuestState()
                Picchi.mainCase.projectManager.refreshProjectList()
            }
            idle()
            assertEquals(TaskState.Succeeded, banner.notifyState.value.notifyData.notifyType)
            banner.dismissNotify()
            idle()
            assertEquals(TaskState.Expiring, banner.notifyState.value.notifyData.notifyType)
        } finally {
            server.stop()
        }
    }
}
