package com.renvozo.picchi.businessv2.main.project

import android.graphics.Color
import app.api.server.AppApiServer
import app.editmessage.AgentEditInputParam
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cancel: a running edit that the user cancels stops on the server and leaves the picture as it was. */
@RunWith(RobolectricTestRunner::class)
class CancelEditTest {

    @Test
    fun aCancelledEditStopsOnTheServerAndThePictureStays() {
        val server = AppApiServer().start().apply { editPolls = 1000 }
        try {
            GuestProjects.startOnline()
            val project = GuestProjects.create(Color.MAGENTA)
            val conversation = project.conversationIds.single()
            val manager = Picchi.mainCase.projectManager
            val sent = runBlocking {
                manager.executeEdit(project.id, AgentEditInputParam(project.id, null, project.conversationIds, prompt = "warmer",
                    intentList = JsonArray(emptyList()), finalResponse = "", taskId = null, isUseLora = false))
            }
            assertTrue(sent.toString(), sent is OperationResult.SuccessResult)
            val edit = server.messages.values.single { it.getInt("type") == 2 }

            Picchi.mainCase.getProjectCase(project.id)!!.cancelEdits(listOf(conversation))

            GuestProjects.waitFor { edit.getString("status") == "Cancelled" }
            assertEquals("Cancelled", edit.getString("status"))
            assertTrue(manager.findCurrentMessage(conversation) is InitialMessage)
        } finally {
            server.stop()
        }
    }
}
