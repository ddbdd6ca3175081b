package com.renvozo.picchi.foundation.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SafeLoggerTest {

    @Test
    fun longMessageIsCutWithItsLength() {
        SafeLogger.info("SafeLoggerTest", "a".repeat(10000))
        val logged = ShadowLog.getLogsForTag("SafeLoggerTest").last().msg
        assertEquals("a".repeat(8192) + "…(truncated,len=10000)", logged)
    }
}
