package com.renvozo.picchi.businessv2.main.project

import android.graphics.Color
import android.os.Looper
import app.api.server.AppApiServer
import app.editmessage.AgentEditInputParam
import app.editmessage.AgentEditMessage
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.businessv2.model.MessageStatus
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import start.startOnline
import start.pickedPhoto

/** The AI edit: an instruction sent on a project's photo ends as a completed message with a new image. */
@RunWith(RobolectricTestRunner::class)
class AgentEditTest {

    @Test
    fun anEditInstructionEndsAsACompletedMessageWithAnOutputImage() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val photo = pickedPhoto(Color.BLUE)
            val manager = Picchi.mainCase.projectManager
            val message = runBlocking {
                Picchi.mainCase.refreshGuestState()
                val project = (manager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
                    as OperationResult.SuccessResult).data
                fun messages() = manager.getProjectCases()[project.id]!!.conversationCases[project.conversationIds[0]]!!
                    .messageOperations.getMessages()
                var waits = 0
                // The picked photo is uploaded in the background; the instruction is sent once it is.
                while (waits++ < 100 && messages().none { it is InitialMessage && it.input.asset.url.isNotEmpty() }) {
                    shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100)
                }
                val sent = manager.executeEdit(project.id, AgentEditInputParam(
                    project.id, null, project.conversationIds, prompt = "make the sky brighter",
                    intentList = JsonArray(emptyList()), finalResponse = "", taskId = null, isUseLora = false,
                ))
                assertTrue(sent.toString(), sent is OperationResult.SuccessResult)
                waits = 0
                while (waits++ < 100 && messages().none { it is AgentEditMessage && it.status == MessageStatus.SUCCESS }) {
                    shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100)
                }
                messages().lastOrNull { it is AgentEditMessage } ?: messages()
            }
            assertTrue(message.toString(), message is AgentEditMessage && (message as AgentEditMessage).status == MessageStatus.SUCCESS)
            assertTrue(File((message as AgentEditMessage).output.asset.path).isFile)
        } finally {
            server.stop()
        }
    }
}
