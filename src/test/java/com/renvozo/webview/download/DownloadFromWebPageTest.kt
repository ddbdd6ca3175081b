package com.renvozo.webview.download

import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import com.renvozo.webview.utils.HashUtils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DownloadFromWebPageTest {

    @Test
    fun aPageDownloadsAFileAndGetsItsLocalCopy() {
        val body = ByteArray(3000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/a.mp4") { ex ->
                ex.responseHeaders.add("Content-Type", "video/mp4")
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // A device with free storage (the download checks for 1.5 times the file's size).
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
            val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val data = openWebPage(page).runCommand("download", "{\"src\":\"http://127.0.0.1:${server.address.port}/a.mp4\"}")
            val response = data.getJSONObject("response")
            assertEquals(data.toString(), 200, response.getInt("statusCode"))
            assertEquals(100, response.getInt("progress"))
            assertEquals(body.toList(), File(response.getString("tempFilePath")).readBytes().toList())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aDownloadResumedWithAWholeFileCountsOnlyThatFile() {
        val body = ByteArray(3000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The server ignores the Range header and sends the whole file.
            createContext("/b.mp4") { ex ->
                ex.responseHeaders.add("Content-Type", "video/mp4")
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
            val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val src = "http://127.0.0.1:${server.address.port}/b.mp4"
            // 1000 bytes left by an earlier download that stopped part way.
            File(MediaFileStore.getTempFile(HashUtils.hash(src) + ".tmp", false)).writeBytes(ByteArray(1000))
            val data = openWebPage(page).runCommand("download", "{\"src\":\"$src\"}")
            val response = data.getJSONObject("response")
            assertEquals(data.toString(), 3000, response.getInt("totalBytesReceived"))
            assertEquals(body.toList(), File(response.getString("tempFilePath")).readBytes().toList())
        } finally {
            server.stop(0)
        }
    }
}
