package com.renvozo.picchi.business.solratro.screen

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The editor's Send with nothing typed applies the recommended input the box shows: its prompt fills the input. */
@RunWith(RobolectricTestRunner::class)
class RecommendedInputSendTest {

    @Test
    fun aBlankSendAppliesTheShownRecommendation() {
        val server = AppApiServer().start()
        try {
            server.published["/api/v1/home/config/v2"] = JSONObject("""{"recommended_inputs":{"interval":0,"inputs":[{"id":"r1",
                "text":"Beach at dusk","type":"prompt","prompt_material":{"prompt_text":"swap the background for a beach at dusk"}}]}}""")
            val input = EditorInput()
            runUntil { input.editor.dialogState.value != null }
            input.send()
            val shown = { input.field()?.config?.getOrNull(SemanticsProperties.EditableText)?.text }
            runUntil { !shown().isNullOrEmpty() }
            assertEquals("swap the background for a beach at dusk", shown())
        } finally {
            server.stop()
        }
    }
}
