package com.renvozo.picchi.business.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.idle
import start.openMainScreen
import start.nodes
import start.root

/** Issue 35 job 4: Home's menu tap reaches the analytics queue with its page. */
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
}
