package com.renvozo.webview.protocol.network

import androidx.fragment.app.FragmentActivity
import app.api.server.AppApiServer
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.startOnline
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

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

    @Test
    fun anAbortWhileTheUploadReportsProgressLetsTheReportFinish() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val page = openWebPage(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
            // Three pages observe one upload of the same file.
            val tasks = listOf("a", "b", "c").map { TaskCallback(UploadFileParams().apply { taskId = "race-$it"; appKey = "picchi"; filePath = "race.jpg"; fileLength = 100 }) }
            val upload = UploadTaskGroup(tasks[0].uploadFileParams.key, tasks[0])
            synchronized(UploadTaskManager) {
                tasks.forEach { UploadTaskManager.callbacksByTaskId[it.taskId] = it }
                tasks.drop(1).forEach { upload.addCallback(it) }
                UploadTaskManager.uploadGroups[upload.key] = upload
            }
            // The first page takes a while over the progress report; the page of "b" aborts meanwhile.
            val reporting = CountDownLatch(1)
            val aborted = CountDownLatch(1)
            tasks[0].listeners.add { _, _, _, _, _ -> reporting.countDown(); aborted.await(1, TimeUnit.SECONDS); false }
            var failure: Throwable? = null
            val uploadThread = Thread { try { upload(0, 10L, 200, null) } catch (e: Throwable) { failure = e } }.apply { start() }
            reporting.await()
            val abort = page.runCommand("abortFileUpload", "{\"taskId\":\"race-b\"}", handler = "9")
            aborted.countDown()
            uploadThread.join()

            assertEquals(abort.toString(), 0, abort.getJSONObject("meta").getInt("code"))
            assertNull(failure)
        } finally {
            UploadTaskManager.uploadGroups.remove("picchirace.jpg")
            server.stop()
        }
    }
}
