package com.renvozo.picchi.businessv2.main.message

import android.app.Application
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.CreatorDNAEditMessageInput
import app.editmessage.CreatorDNAEditMessageOutput
import app.editmessage.InitialMessage
import app.editmessage.InitialMessageInput
import app.editmessage.InitialMessageOutput
import app.editmessage.PictureAsset
import com.renvozo.picchi.businessv2.model.MessageStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * A new edit (here Creator DNA) joins the chain on the editor's thread while the picture's detection result is
 * written on the scheduler's thread: the edit must stay in the chain and current (else its poll stops and the
 * new version never shows).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditJoinsWhileDetectionSavesTest {

    @Test
    fun anEditAddedWhileTheInitialPictureIsUpdatedStaysCurrent() {
        val asset = PictureAsset(id = "a", path = "/p/a.jpg", relativePath = "a.jpg", url = "https://h/a.jpg",
            fileSize = 10, isNotSafe = false, width = 4, height = 3)
        val pool = Executors.newFixedThreadPool(2)
        repeat(20_000) { i ->
            val initial = InitialMessage("i$i", "p", "c", InitialMessageInput(asset), InitialMessageOutput(asset),
                status = MessageStatus.SUCCESS, results = null)
            val ops = MessageOperationsCase().apply {
                messageLink = MessageLink().apply { head = initial; tail = initial }
                updateCurrentMessage(initial)
            }
            val edit = CreatorDNAEditMessage("e$i", "p", "c", CreatorDNAEditMessageInput(asset, "dna-1", 1, emptyList(), emptyList()),
                CreatorDNAEditMessageOutput(asset, null), extraParams = null, retryable = true)
            val start = CountDownLatch(1)
            val saved = pool.submit { start.await(); ops.updateMessage(initial.copy()) }
            val added = pool.submit { start.await(); ops.onResult(edit, false) }
            start.countDown(); saved.get(); added.get()
            assertEquals("run $i", listOf("i$i", "e$i"), ops.getMessages().map { it.id })
            assertEquals("run $i", "e$i", ops.currentMessage?.id)
        }
        pool.shutdown()
    }
}
