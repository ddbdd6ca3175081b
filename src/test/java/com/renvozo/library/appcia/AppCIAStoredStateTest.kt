package com.renvozo.library.appcia

import android.app.Activity
import android.app.Application
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.utils.FileChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppCIAStoredStateTest {

    @Test
    fun aValueTooLongForTheMappedFileLeavesTheStoredValue() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000)
        val file = File(dir, "stored.bin")
        FileChannelUtils.mmapSetFileString(file, "first")
        FileChannelUtils.mmapSetFileString(file, "x".repeat(5000))
        assertEquals("first", FileChannelUtils.mmapGetFileString(file))
    }

    @Test
    fun theActivityHistoryKeepsOnlyTheLatestFiftyEvents() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        repeat(60) { MTActivityMonitor.onActivityPaused(activity) }
        assertEquals(50, MTActivityMonitor.getActivityHistory().lines().count { it.isNotEmpty() })
    }
}
