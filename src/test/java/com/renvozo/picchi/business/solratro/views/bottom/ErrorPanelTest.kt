package com.renvozo.picchi.business.solratro.views.bottom

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.ErrorInfo
import agent.display.GenerationState
import agent.display.MediaItem2
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.solratro.model.ErrorType
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.http.bean.MessageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The editor's error panel offers the actions that fit the error: retry after a failed generation, re-edit after a rejected prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorPanelTest {
    private val media = MediaItem2.ImageMedia("a", "/tmp/a.jpg", "", 100, 100)
    private val canvas = ConversationViewState.SingleImage(
        "p1", AnalysisState.Idle, ProcessingState.InputSection, NavUiState(), ToolbarState.Global(), "c1",
        ConversationDisplayState("c1", "p1", 0L, MessageType.INITIAL, media, media, media, GenerationState.Loaded(),
            1f, ConversationProcessingStage.IDLE, null, null)
    )
    private val calls = mutableListOf<String>()

    private fun show(type: ErrorType) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            errorContent(
                canvasUIState = canvas, errorInfo = ErrorInfo(type, shouldShowImagePickerSection = false),
                onRetryClick = { calls += "retry" }, onCancelClick = { calls += "cancel" },
                onReEditClick = { calls += "reEdit" }, isGalleryMode = false,
                onReUploadClick = { calls += "reUpload" }, onItemClick = { _, _ -> }, onSwitchCanvasClick = {}
            )
        }
        idleUi()
    }

    @Test
    fun failedGenerationRetries() {
        show(ErrorType.GenerationFailed)
        tapText("Retry")
        assertEquals(listOf("retry"), calls)
    }

    @Test
    fun rejectedPromptOffersReEditNotRetry() {
        show(ErrorType.PromptNotCompliant)
        assertNull(findText("Retry"))
        tapText("Edit again")
        tapText("Cancel")
        assertEquals(listOf("reEdit", "cancel"), calls)
    }
}
