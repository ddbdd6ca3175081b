package com.renvozo.webview.offlinekit

import android.os.Looper
import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import com.renvozo.library.account.util.AccountSdkOfflineKitUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.offlinekit.sdk.OfflineKitListener
import com.renvozo.webview.offlinekit.sdk.openH5ByOfflineKit
import com.renvozo.webview.utils.UriUtils
import android.os.Environment
import org.robolectric.Robolectric
import java.io.ByteArrayOutputStream
import java.io.File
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

        // The account page then opens from the unpacked files: a file: page the web view must be allowed to read.
        val view = CommonWebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.openH5ByOfflineKit(AccountSdkOfflineKitUtil.buildOfflineKitUrl(), object : OfflineKitListener {})
        repeat(200) { if (shadowOf(view).lastLoadedUrl == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertTrue(shadowOf(view).lastLoadedUrl, shadowOf(view).lastLoadedUrl.startsWith("file:") && view.settings.allowFileAccess)
    }

    @Test
    fun theModulesLocalPageIsWhiteListedButAPageInDownloadsIsNot() {
        // The account module's local page, as the login command builds it, may use the account commands.
        assertTrue(UriUtils.isWhiteListUrl("file://" + UriUtils.buildLocalUrl(MTAccount.getLocalH5ModuleName(), MTAccount.getLocalH5Index())))
        val downloaded = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "index.html")
        assertFalse(UriUtils.isWhiteListUrl("file://" + downloaded.path))
    }
}
