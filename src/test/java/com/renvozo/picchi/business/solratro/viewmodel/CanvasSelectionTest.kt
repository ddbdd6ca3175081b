package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MediaItem2
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Application
import appcontext.AppContextHolder
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.http.bean.MessageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Opening one photo of the editor's grid and going back to the grid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanvasSelectionTest {

    private fun conversation(id: String): ConversationDisplayState {
        val media = MediaItem2.ImageMedia("a-$id", "/tmp/$id.jpg", "", 100, 100)
        return ConversationDisplayState(
            id, "p1", 0L, MessageType.INITIAL, media, media, media, GenerationState.Loaded(),
            1f, ConversationProcessingStage.IDLE, null, null
        )
    }

    private fun SolraTroViewModel.view() = (canvasState.value as CanvasState.Ready).canvasUIState

    @Test
    fun tappingAPhotoOpensItAndAnOutOfRangeIndexReturnsToTheGrid() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val vm = SolraTroViewModel()
        val grid = ConversationViewState.MultiImageGrid(
            "p1", AnalysisState.Idle, ProcessingState.InputSection, NavUiState(), ToolbarState.Global(),
            listOf(conversation("c1"), conversation("c2"))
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
