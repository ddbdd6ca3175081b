package com.renvozo.picchi.business.solratro.screen

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MediaItem
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Application
import appcontext.AppContextHolder
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The editor's new-version canvas guide is decided once, and shown only on an idle canvas. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewVersionGuideTest {

    private fun ready(project: AnalysisState): CanvasState {
        val media = MediaItem.ImageMedia("a1", "/tmp/c1.jpg", "", 100, 100)
        val conversation = ConversationDisplayState(
            "c1", "p1", 0L, MessageType.INITIAL, media, media, media, GenerationState.Loaded(),
            1f, ConversationProcessingStage.IDLE, null, null
        )
        return CanvasState.Ready(
            ConversationViewState.SingleImage(
                "p1", project, ProcessingState.InputSection, NavUiState(), ToolbarState.Single(), "c1", conversation
            )
        )
    }

    @Test
    fun aBusyProjectSettlesTheGuideUnshownAnIdleOneShowsAndRemembersIt() = runBlocking {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val key = "has_shown_new_version_canvas_guide"

        val busy = SolraTroViewModel().apply { shouldShowCanvasGuide = true }
        newVersionGuideEffect(busy) // not Ready yet: undecided
        assertFalse(busy.guideShown)
        busy._canvasState.value = ready(AnalysisState.Running(1))
        newVersionGuideEffect(busy)
        assertTrue(busy.guideShown)
        assertFalse(busy.guideVisible.value)
        assertFalse(SettingsRepo.prefs2.getBoolean(key, false))

        val idle = SolraTroViewModel().apply { shouldShowCanvasGuide = true }
        idle._canvasState.value = ready(AnalysisState.Idle)
        newVersionGuideEffect(idle)
        assertTrue(idle.guideVisible.value)
        assertTrue(SettingsRepo.prefs2.getBoolean(key, false))
    }
}
