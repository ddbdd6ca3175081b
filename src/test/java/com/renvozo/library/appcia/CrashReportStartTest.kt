package com.renvozo.library.appcia

import android.os.Environment
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.picchi.business.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import start.agreeOnFirstStart
import start.idleUntil
import start.openMainScreen

// The crash SDK starts once per class and watches the activities of the first case's application: the main-screen case runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class CrashReportStartTest {

    /** The params of the report [eventId] sent to analytics, once it is sent (10 s at most). */
    private fun reported(eventId: String): Map<String?, String?> {
        val deadline = System.currentTimeMillis() + 10_000
        var report: Teemo.Event? = null
        while (report == null && System.currentTimeMillis() < deadline) {
            report = Teemo.pendingEvents().lastOrNull { it.eventId == eventId }
            Thread.sleep(50)
        }
        return report!!.params.associate { it.key to it.value }
    }

    @Test
    fun aCaughtExceptionAfterStartIsReportedAsACustomError() {
        agreeOnFirstStart()

        AppCIA.getCrashProcessor().postCatchedException(IllegalStateException("save failed: disk full"), 0)

        assertTrue(reported("appcia_custom_errors")["error_stack_info"]!!.contains("save failed: disk full"))
    }

    @Test
    fun aBackgroundCrashWhileTheMainScreenShowsNamesIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        agreeOnFirstStart()
        openMainScreen()

        Thread { throw IllegalStateException("render failed") }.apply { start(); join() }

        assertEquals(MainActivity::class.java.canonicalName, reported("appcia_crash_info")["activity"])
    }

    @Test
    fun aCrashWhoseLogFileCouldNotBeWrittenIsReportedFromItsContent() {
        agreeOnFirstStart()
        val content = """
            |*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***
            |Tombstone maker: 'xCrash 3.1.0'
            |Crash type: 'java'
            |Start time: '2024-05-01T10:00:00.000+0000'
            |Crash time: '2024-05-01T10:00:05.000+0000'
            |App ID: 'com.renvozo.picchi'
            |App version: '1.0.0'
            |pid: 1234, tid: 1240, name: export  >>> com.renvozo.picchi <<<
            |
            |java stacktrace:
            |java.lang.IllegalStateException: export failed: no space left
            |${'\t'}at com.renvozo.picchi.Export.run(Export.java:12)
            |
            |""".trimMargin()

        MTCrashInternal.onCrashCallback(null, content)

        // The earlier cases' crash reports are still pending, so wait for this one's summary (10 s at most).
        fun sent() = Teemo.pendingEvents().any { event ->
            event.eventId == "appcia_crash_info" &&
                event.params.any { it.key == "crash_summary" && it.value?.contains("export failed: no space left") == true }
        }
        idleUntil(::sent)
        assertTrue(sent())
    }
}
