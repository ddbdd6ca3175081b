package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Application
import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.loadedConversation

/** Opening one photo of the editor's grid and going back to the grid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanvasSelectionTest {

    private fun SolraTroViewModel.view() = (canvasState.value as CanvasState.Ready).canvasUIState

    @Test
    fun tappingAPhotoOpensItAndAnOutOfRangeIndexReturnsToTheGrid() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val vm = SolraTroViewModel()
        val grid = ConversationViewState.MultiImageGrid(
            "p1", AnalysisState.Idle, ProcessingState.InputSection, NavUiState(), ToolbarState.Global(),
            listOf(loadedConversation("c1"), loadedConversation("c2"))
        )
        vm._canvasState.value = CanvasState.Ready(grid)

        // An index outside the grid leaves the grid as it is.
        vm.selectItem(5)
        assertEquals(grid.conversations, (vm.view() as ConversationViewState.MultiImageGrid).conversations)

        vm.selectItem(1)
        val single = vm.view() as ConversationViewState.MultiImageSingleView
        assertEquals(1, single.selectedIndex)
        assertEquals("c2", single.activeConversationId)
        assertTrue(single.operationBtnUIState is ToolbarState.Single)

        vm.selectItem(-1)
        val back = vm.view() as ConversationViewState.MultiImageGrid
        assertEquals(listOf("c1", "c2"), back.conversations.map { it.id })
        assertTrue(back.operationBtnUIState is ToolbarState.Global)
    }
}
