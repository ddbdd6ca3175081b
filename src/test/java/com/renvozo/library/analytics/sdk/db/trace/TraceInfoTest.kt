package com.renvozo.library.analytics.sdk.db.trace

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TraceInfoTest {

    @Test
    fun aSavedTraceReadsBackItsUpdateFlagAndUpdateType() {
        val saved = TraceInfo("t1", "m1", "home", "info", 3, false, TraceInfo.INFO_UPDATE_TYPE_APPEND)
        val read = TraceInfo.getFromContentValues(saved.wrapperContentValues())
        assertFalse(read.isUpdate)
        assertEquals(TraceInfo.INFO_UPDATE_TYPE_APPEND, read.infoUpdateType)
    }
}
