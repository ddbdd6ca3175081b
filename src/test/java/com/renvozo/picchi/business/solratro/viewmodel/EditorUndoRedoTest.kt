package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.GenerationState
import app.api.server.AppApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An edit's new version is stepped back (undo) and forward again (redo); the history restores the original. */
@RunWith(RobolectricTestRunner::class)
class EditorUndoRedoTest {

    @Test
    fun undoShowsTheOriginalRedoTheEditAndTheHistoryRestoresTheOriginal() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val vm = opened.vm
            fun picture() = opened.picture()
            val original = picture()!!.currentAsset.id

            vm.sendCommand("make the sky brighter", null, null, null)
            idleUntil(60) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            val edited = picture()!!.currentAsset.id
            assertNotEquals(original, edited)

            vm.undoConversation()
            idleUntil { picture()?.currentAsset?.id == original }
            assertEquals(original, picture()!!.currentAsset.id)

            vm.redoConversation()
            idleUntil { picture()?.currentAsset?.id == edited }
            assertEquals(edited, picture()!!.currentAsset.id)

            // The operation history restores the original as the current version.
            val history = OperationHistoryViewModel(opened.project.id, opened.project.conversationIds[0], null)
            history.currentMessage.value = opened.conversation()!!.messageOperations.getMessages().first()
            history.confirmRestoreRecord()
            idleUntil { picture()?.currentAsset?.id == original }
            assertEquals(original, picture()!!.currentAsset.id)
        } finally {
            server.stop()
        }
    }
}
