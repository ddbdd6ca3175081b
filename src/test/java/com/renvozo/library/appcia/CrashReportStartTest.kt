package com.renvozo.library.appcia

import com.renvozo.library.analytics.Teemo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.agreeOnFirstStart

@RunWith(RobolectricTestRunner::class)
class CrashReportStartTest {

    @Test
    fun aCaughtExceptionAfterStartIsReportedAsACustomError() {
        agreeOnFirstStart()

        AppCIA.getCrashProcessor().postCatchedException(IllegalStateException("save failed: disk full"), 0)

        val deadline = System.currentTimeMillis() + 10_000
        var report: Teemo.Event? = null
        while (report == null && System.currentTimeMillis() < deadline) {
            report = Teemo.pendingEvents().lastOrNull { it.eventId == "appcia_custom_errors" }
            Thread.sleep(50)
        }
        val params = report!!.params.associate { it.key to it.value }
        assertTrue(params["error_stack_info"]!!.contains("save failed: disk full"))
    }
}
