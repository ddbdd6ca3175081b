package com.renvozo.webview.protocol.network

import androidx.fragment.app.FragmentActivity
import app.api.server.AppApiServer
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.startOnline
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploadTaskFromWebPageTest {

    @Test
    fun aPageStartsAnUploadTaskAnotherObservesItAndTheAbortEndsIt() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val photo = File(activity.cacheDir, "a.jpg").apply { writeBytes(ByteArray(400_000) { it.toByte() }) }
            val page = openWebPage(activity)
            val observer = openWebPage(activity)

            val taskId = page.runCommand("uploadFile2", JSONObject(mapOf("appKey" to "picchi", "type" to "picchi_temp_resource",
                "extension" to "jpg", "filePath" to photo.path)).toString()).getJSONObject("response").getString("taskId")
            val task = "{\"taskId\":\"$taskId\"}"
            assertTrue(shadowOf(observer).webViewClient.shouldOverrideUrlLoading(observer, "mt-hogger://fileUploadObserver?handler=8"))
            shadowOf(observer).lastEvaluatedJavascriptCallback.onReceiveValue(task)
            val abort = page.runCommand("abortFileUpload", task, handler = "9")

            assertEquals(abort.toString(), 0, abort.getJSONObject("meta").getInt("code"))
            val observed = JSONObject(shadowOf(observer).lastEvaluatedJavascript.substringAfter("postMessage(").substringBeforeLast(")"))
                .getJSONObject("data")
            assertEquals(observed.toString(), 510, observed.getJSONObject("meta").getInt("code"))
            assertEquals(400_000, observed.getJSONObject("response").getLong("totalBytesExpectedToSend"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun anAppPrivateFileOutsideItsCacheStartsNoUploadTask() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val kept = File(activity.filesDir, "a.jpg").apply { writeBytes(ByteArray(400_000) { it.toByte() }) }

            val data = openWebPage(activity).runCommand("uploadFile2", JSONObject(mapOf("appKey" to "picchi", "type" to "picchi_temp_resource",
                "extension" to "jpg", "filePath" to kept.path)).toString())

            assertEquals(data.toString(), 403, data.getJSONObject("meta").getInt("code"))
        } finally {
            server.stop()
        }
    }
}
