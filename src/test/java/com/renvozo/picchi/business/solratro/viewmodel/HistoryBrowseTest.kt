package com.renvozo.picchi.business.solratro.viewmodel

import android.app.Application
import android.os.Looper
import app.editmessage.InitialMessage
import app.editmessage.InitialMessageInput
import app.editmessage.InitialMessageOutput
import app.editmessage.PictureAsset
import appcontext.AppContextHolder
import com.renvozo.picchi.businessv2.model.MessageStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Browsing the operation history shows the image of each entry in turn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryBrowseTest {

    private fun version(id: String): InitialMessage {
        val asset = PictureAsset(id = "a-$id", path = "/tmp/$id.jpg", relativePath = "$id.jpg", fileSize = 1, width = 10, height = 10)
        return InitialMessage(
            id = id, projectId = "p1", conversationId = "c1",
            input = InitialMessageInput(asset), output = InitialMessageOutput(asset),
            status = MessageStatus.SUCCESS, results = null
        )
    }

    @Test
    fun selectingAnotherEntryReplacesTheShownImage() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val vm = OperationHistoryViewModel("p1", "c1", null)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        vm.currentMessage.value = version("m1")
        idle()
        assertEquals("/tmp/m1.jpg", vm.canvasImage.value?.path)

        vm.currentMessage.value = version("m2")
        idle()
        assertEquals("/tmp/m2.jpg", vm.canvasImage.value?.path)
    }
}
