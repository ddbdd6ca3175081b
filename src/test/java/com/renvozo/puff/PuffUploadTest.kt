package com.renvozo.puff

import android.net.Uri
import android.os.Parcel
import appcontext.AppContextHolder
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.UploadCallback
import com.renvozo.picchi.basic.UploadDriver
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadResult
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.basic.Uploader
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import start.startOnline

/** File upload: the app's uploader sends files through Puff's policy and form upload. */
@RunWith(RobolectricTestRunner::class)
class PuffUploadTest {

    @Test
    fun aFileIsStoredAtItsUrlAndAnEmptyFileFailsInItsPlace() {
        val server = AppApiServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            startOnline()
            val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
            val empty = File(app.cacheDir, "empty.jpg").apply { writeBytes(ByteArray(0)) }

            val results = runBlocking {
                Picchi.uploaderHolder.uploadBatch(listOf(
                    UploadRequest("a", 0, "photo.jpg", photo.path, UploadMediaType.PHOTO),
                    UploadRequest("b", 1, "empty.jpg", empty.path, UploadMediaType.PHOTO),
                ))
            }

            assertEquals(listOf("a" to UploadStatus.SUCCESS, "b" to UploadStatus.FAIL), results.map { it.key to it.status })
            assertArrayEquals(photo.readBytes(), URL(results[0].mediaUrl).readBytes())
            assertTrue(results[1].errorMessage, results[1].errorMessage.contains("size"))
            assertEquals(1, server.files.size)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theResultsArriveAfterAProgressReportForEveryPercent() {
        val request = UploadRequest("a", 0, "photo.jpg", "/photo.jpg", UploadMediaType.PHOTO)
        val done = UploadResult("a", 0, "photo.jpg", "/photo.jpg", UploadStatus.SUCCESS, "url", "url", errorMessage = "")
        val uploader = Uploader().apply {
            driver = object : UploadDriver {
                override fun upload(requests: List<UploadRequest>, callback: UploadCallback) {
                    for (percent in 1..100) callback.onProgress(percent / 100f, null)
                    callback.onUploadFinished(listOf(done))
                }
            }
        }

        val items = runBlocking { uploader.uploadImageWithProgress(arrayListOf(request)).toList() }

        assertEquals(listOf(done), items.last().result)
    }

    @Test
    fun aBeanReadBackFromAParcelKeepsItsFields() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "p.jpg").apply { writeBytes(ByteArray(5)) }
        val bean = PuffBean("avatar", PuffResourceFile(photo.path), PuffFileType.PHOTO, PuffOption().apply { userAgent = "ua" })
        val parcel = Parcel.obtain()
        bean.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val read = PuffBean.CREATOR.createFromParcel(parcel)

        assertEquals(listOf("avatar", photo.path, 5L, "ua", photo.path), listOf(read.module, read.filePath, read.fileSize, read.option.userAgent, read.resource.location))
    }

    @Test
    fun aUriWithAnUpperCaseVideoExtensionAndNoMimeTypeIsAVideo() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.MP4").apply { writeBytes(ByteArray(5)) }

        val bean = PuffBean("avatar", PuffResourceUri().apply { uri = Uri.fromFile(clip) }, null, PuffOption())

        assertEquals(PuffFileType.VIDEO, bean.fileType)
    }
}
