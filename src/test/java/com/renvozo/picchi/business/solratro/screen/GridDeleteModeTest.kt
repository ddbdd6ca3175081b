package com.renvozo.picchi.business.solratro.screen

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import appcontext.AppContextHolder
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.loadedConversation

/** Multi-select delete on the editor's grid: enter delete mode, remove photos, cancel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridDeleteModeTest {

    private fun grid(vararg ids: String) = ConversationViewState.MultiImageGrid(
        "p1", AnalysisState.Idle, ProcessingState.InputSection, NavUiState(), ToolbarState.Global(),
        ids.map { loadedConversation(it) }
    )

    private val focus = object : FocusManager {
        var cleared = 0
        override fun clearFocus(force: Boolean) { cleared++ }
        override fun moveFocus(focusDirection: FocusDirection) = false
    }

    @Test
    fun removedPhotosComeBackOnCancelAndTheLastPhotoStays() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val vm = SolraTroViewModel()
        val start = grid("c1", "c2", "c3")
        vm._canvasState.value = CanvasState.Ready(start)
        val deleting = mutableStateOf(false)
        val expanded = mutableStateOf(true)

        GridResetAction(deleting, expanded, mutableStateOf(true), focus, null, vm)(start)
        assertTrue(deleting.value)
        assertFalse(expanded.value)
        assertEquals(1, focus.cleared)

        vm.removeConversation(start, start.conversations[1])
        val afterOne = (vm.canvasState.value as CanvasState.Ready).canvasUIState as ConversationViewState.MultiImageGrid
        assertEquals(listOf("c1", "c3"), afterOne.conversations.map { it.id })

        // Down to one photo: the last one is never removed.
        val single = grid("c9")
        vm._canvasState.value = CanvasState.Ready(single)
        vm.removeConversation(single, single.conversations[0])
        assertEquals(CanvasState.Ready(single), vm.canvasState.value)

        // Cancel restores the grid as it was when delete mode began; a second cancel changes nothing.
        vm.clearGridState()
        assertEquals(CanvasState.Ready(start), vm.canvasState.value)
        vm._canvasState.value = CanvasState.Ready(single)
        vm.clearGridState()
        assertEquals(CanvasState.Ready(single), vm.canvasState.value)
    }
}
