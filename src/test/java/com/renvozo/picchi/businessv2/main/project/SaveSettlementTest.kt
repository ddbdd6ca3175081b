package com.renvozo.picchi.businessv2.main.project

import android.graphics.Color
import app.api.server.AppApiServer
import app.editmessage.AutoEnhanceEditInputParam
import app.editmessage.AutoEnhanceMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import com.renvozo.picchi.businessv2.model.MessageStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Save settlement: saving marks the shown messages as saved and settles what the user owes, here and on the server. */
@RunWith(RobolectricTestRunner::class)
class SaveSettlementTest {

    @Test
    fun aSavedPictureIsMarkedSavedAndAnOwedEditIsSettled() {
        val server = AppApiServer().start()
        try {
            GuestProjects.startOnline()
            val project = GuestProjects.create(Color.YELLOW)
            val conversation = project.conversationIds.single()
            val manager = Picchi.mainCase.projectManager
            runBlocking {
                // A save the server fails leaves the picture unsaved, so the next save sends it again.
                GuestProjects.waitFor { manager.findCurrentMessage(conversation)!!.let { it.attachments?.isComplete() == true && server.messages.containsKey(it.id) } }
                val failedId = manager.findCurrentMessage(conversation)!!.id
                val kept = server.messages.remove(failedId)!!
                assertFalse(manager.markSavedMessages(project.id, null))
                server.messages[failedId] = kept
                val shown = manager.findCurrentMessage(conversation)!!
                assertTrue(manager.markSavedMessages(project.id, null))
                assertEquals("1", shown.results?.get("saved"))
                assertEquals("1", server.messages[shown.id]!!.getJSONObject("extras").getString("saved"))
                // Nothing is owed yet: the settlement succeeds without a charge.
                assertEquals(true, (manager.settleDeferredDebtForSave(project.id, null) as OperationResult.SuccessResult).data)

                // An enhancement the user owes for is settled at save, here and on the server.
                server.deferDebt = true
                manager.submitAutoEnhance(project.id, AutoEnhanceEditInputParam(project.id, mapOf("ui_title" to "Enhance"),
                    listOf(conversation), mode = AutoEnhanceMode.PORTRAIT_AGENT, scenes = emptyList()))
                GuestProjects.waitFor { (manager.findCurrentMessage(conversation) as? AutoEnhanceMessage)?.status == MessageStatus.SUCCESS }
                val owed = manager.findCurrentMessage(conversation) as AutoEnhanceMessage
                assertTrue(owed.hasDeferredDebt)
                assertEquals(true, (manager.settleDeferredDebtForSave(project.id, null) as OperationResult.SuccessResult).data)
                assertFalse((manager.findCurrentMessage(conversation) as AutoEnhanceMessage).hasDeferredDebt)
                assertFalse(server.messages[owed.id]!!.getBoolean("has_deferred_debt"))
                assertFalse(manager.markSavedMessages("", null))
                assertTrue(manager.settleDeferredDebtForSave("", null) is OperationResult.ErrorResult)
            }
        } finally {
            server.stop()
        }
    }
}
