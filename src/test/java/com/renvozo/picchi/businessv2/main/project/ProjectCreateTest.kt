package com.renvozo.picchi.businessv2.main.project

import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.startOnline
import start.pickedPhoto

/** Create a project from a picked photo, as a signed-out guest. */
@RunWith(RobolectricTestRunner::class)
class ProjectCreateTest {

    @Test
    fun aPickedPhotoBecomesTheCurrentProjectWithOneConversation() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val photo = pickedPhoto()

            val manager = Picchi.mainCase.projectManager
            val result = runBlocking {
                Picchi.mainCase.refreshGuestState()
                manager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
            }

            assertTrue(result.toString(), result is OperationResult.SuccessResult<*>)
            val project = (result as OperationResult.SuccessResult).data
            assertEquals(1, project.conversationIds.size)
            assertEquals(project.id, manager.findProject(project.id)?.id)
            // The current-conversation flow follows the project's own flow on a background scope.
            val current = runBlocking {
                withTimeout(10_000) { manager.currentConversationsFlow.first { it.isNotEmpty() } }
            }
            assertEquals(project.conversationIds, current.map { it.id })
        } finally {
            server.stop()
        }
    }
}
