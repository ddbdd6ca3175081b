package com.renvozo.library.analytics

import android.app.Application
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeemoIrregularUtilsTest {

    @Test
    fun afterPreInitAndStartTheEventRecordCommandsAnswerFromTheTrackedEvents() {
        TeemoIrregularUtils.preInit()
        Teemo.setup(RuntimeEnvironment.getApplication()).start()
        Teemo.trackEvent("record_probe")

        val list = TeemoIrregularUtils.executeEventRecordCommandResult("list")
        assertTrue(list.success)
        assertTrue(list.data!!.contains("record_probe"))
        assertEquals(Teemo.pendingEvents().size, list.count)

        val unknown = TeemoIrregularUtils.executeEventRecordCommandResult("drop everything")
        assertFalse(unknown.success)
        assertEquals(null, unknown.data)
        assertEquals("empty command", TeemoIrregularUtils.executeEventRecordCommandResult("  ").error)
    }

    @Test
    fun theAppExitExtraInfoIsWrittenToItsFileOnceTeemoHasAContext() {
        val app = RuntimeEnvironment.getApplication()
        Teemo.setup(app).start()
        assertTrue(TeemoIrregularUtils.syncSetAppExitExtraInfo("{\"scene\":\"edit\"}"))
        assertEquals("{\"scene\":\"edit\"}", File(app.filesDir, "tm_f_ex_app_i").readText())
    }
}
