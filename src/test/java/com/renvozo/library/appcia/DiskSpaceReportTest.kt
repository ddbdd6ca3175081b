package com.renvozo.library.appcia

import android.app.Application
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.os.Looper
import android.os.storage.StorageManager
import com.renvozo.library.analytics.Teemo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration
import java.util.UUID

/** The device keeps the app's data on its default volume (Robolectric's storage services know no volumes). */
@Implements(StorageManager::class)
class DeviceStorage {
    @Implementation
    fun getUuidForPath(path: File): UUID = StorageManager.UUID_DEFAULT
}

@Implements(StorageStatsManager::class)
class DeviceStorageStats {
    @Implementation
    fun queryStatsForUid(storageUuid: UUID, uid: Int): StorageStats = StorageStats()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [DeviceStorage::class, DeviceStorageStats::class])
class DiskSpaceReportTest {

    @Test
    fun theDiskMonitorReportsTheSizesOfTheAppsFiles() {
        val app = RuntimeEnvironment.getApplication()
        File(app.dataDir.parent, app.packageName).mkdirs()
        File(app.filesDir, "photos/big.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3 * 1024 * 1024))
        AppCIA.setup(app).setEnableDiskSpaceMonitor(true).setDiskAptSwitch(true).setDiskAptThreshold(0)
            .setDiskAptCa(listOf("files")).start()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val deadline = System.currentTimeMillis() + 10_000
        var report: Teemo.Event? = null
        while (report == null && System.currentTimeMillis() < deadline) {
            report = Teemo.pendingEvents().lastOrNull { it.eventId == "disk_threshold_enter" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val documents = JSONObject(report!!.params.first { it.key == "document_list" }.value)
        assertTrue(documents.has("files"))
        assertEquals("3.000", documents.getString("files/photos/big.bin"))
    }
}
