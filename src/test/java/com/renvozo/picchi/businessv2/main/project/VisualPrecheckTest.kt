package com.renvozo.picchi.businessv2.main.project

import android.graphics.Color
import app.api.server.AppApiServer
import app.editmessage.InitialMessage
import app.editmessage.PresetEditInput
import app.editmessage.VisualPart
import app.editmessage.VisualRequirement
import app.editmessage.VisualRequirementGroup
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Visual-requirement precheck: the project's photo is detected when it opens, and a preset that needs a face is refused on it (no face) before any message is sent. */
@RunWith(RobolectricTestRunner::class)
class VisualPrecheckTest {

    @Test
    fun aPresetNeedingAFaceIsRefusedOnAPhotoWithoutOne() {
        val server = AppApiServer().start()
        try {
            GuestProjects.startOnline()
            val project = GuestProjects.create(Color.CYAN)
            val conversation = project.conversationIds.single()
            val manager = Picchi.mainCase.projectManager
            // Opening the project warms the photo's detection up: its current message keeps it.
            GuestProjects.waitFor { manager.findCurrentMessage(conversation)?.attachments?.isComplete() == true }
            assertTrue(manager.findCurrentMessage(conversation)?.attachments?.isComplete() == true)
            val sentBefore = server.messages.size
            val face = VisualRequirementGroup(VisualRequirement(listOf(VisualPart.ZERO)), canPrune = true)

            val result = runBlocking {
                manager.executeEdit(project.id, PresetEditInput(project.id, null, listOf(conversation), false, "portrait", listOf(face)))
            }

            assertTrue(result.toString(), result is OperationResult.ErrorResult)
            assertEquals("No conversations satisfy visual requirements", (result as OperationResult.ErrorResult).message)
            // The local message made for the edit is taken back off the conversation.
            GuestProjects.waitFor { manager.findCurrentMessage(conversation) is InitialMessage }
            assertTrue(manager.findCurrentMessage(conversation) is InitialMessage)
            assertEquals(sentBefore, server.messages.size)
        } finally {
            server.stop()
        }
    }
}
