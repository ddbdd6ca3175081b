package com.renvozo.picchi.business.sidebar

import android.app.Application
import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SidebarLoginTriggerMapperTest {

    @Test
    fun sidebarLoginEntriesMapToTheirLoginTriggersBeforeTheSidebarCloses() {
        val calls = mutableListOf<String>()
        val mapper = SidebarLoginTriggerMapper(
            onFinished = { calls += "finished" },
            onTrigger = { calls += it.name },
        )

        mapper(SidebarLoginTrigger.TOP)
        mapper(SidebarLoginTrigger.CENTER)

        assertEquals(
            listOf(AppLoginTrigger.SIDEBAR_TOP.name, "finished", AppLoginTrigger.SIDEBAR_LOGIN.name, "finished"),
            calls,
        )
    }
}
