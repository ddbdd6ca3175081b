package com.renvozo.library.analytics.base.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class AppUtilTest {
    private val saved = TimeZone.getDefault()

    @After
    fun restoreTimeZone() {
        TimeZone.setDefault(saved)
    }

    @Test
    fun aUtcDeviceReportsGmtPlusZero() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        assertEquals("GMT+00:00", AppUtil.getTimeZoneGMT())
    }
}
