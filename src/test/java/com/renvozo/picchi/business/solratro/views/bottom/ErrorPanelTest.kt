package com.renvozo.picchi.business.solratro.views.bottom

import agent.display.ErrorInfo
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.solratro.model.ErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.singleImageCanvas

/** The editor's error panel offers the actions that fit the error: retry after a failed generation, re-edit after a rejected prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorPanelTest {
    private val canvas = singleImageCanvas()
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
