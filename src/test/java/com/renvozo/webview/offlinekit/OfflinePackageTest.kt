package com.renvozo.webview.offlinekit

import android.os.Looper
import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The account pages' offline H5 package: preloaded at start (after consent) from the package server. */
@RunWith(RobolectricTestRunner::class)
class OfflinePackageTest {
    private val api = AppApiServer().start()

    @After
    fun stop() = api.stop()

    @Test
    fun thePublishedPackageIsDownloadedAndUnpackedAtStart() {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html>account</html>".toByteArray()); it.closeEntry() }
        }.toByteArray()
        api.publishH5Package(MTAccount.getLocalH5ModuleName(), "1.2.0", zip)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()

        val offline = OffLineKitFileManager.offlineDir(RuntimeEnvironment.getApplication())
        fun unpacked() = offline.walk().firstOrNull { it.name == "index.html" }
        repeat(200) { if (unpacked() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals("<html>account</html>", unpacked()?.readText())
    }
}
