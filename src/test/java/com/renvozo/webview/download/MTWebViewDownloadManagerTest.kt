package com.renvozo.webview.download

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTWebViewDownloadManagerTest {

    // AbortDownloadProtocol answers 404 when cancel finds no download under the src.
    @Test
    fun cancelMarksTheDownloadOnceAndThenFindsNone() {
        val url = "https://example.invalid/a.mp4"
        val info = DownloadInfo(false, url, true, "video/mp4", 0L)
        MTWebViewDownloadManager.downloadFiles[url] = info

        assertTrue(MTWebViewDownloadManager.cancel(url, true))
        assertTrue(info.canceled)
        assertFalse(MTWebViewDownloadManager.cancel(url, true))
    }
}
