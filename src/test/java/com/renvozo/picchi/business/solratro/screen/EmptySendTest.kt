package com.renvozo.picchi.business.solratro.screen

import app.api.server.AppApiServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The editor's Send with nothing typed and no recommended input shown sends no edit. */
@RunWith(RobolectricTestRunner::class)
class EmptySendTest {

    @Test
    fun anEmptySendSendsNoEdit() {
        val server = AppApiServer().start()
        try {
            val input = EditorInput()
            input.send()
            // A typed send afterwards is the only edit the server receives.
            input.type("make the sky brighter")
            runUntil { input.editor.inputText.value.isNotEmpty() }
            input.send()
            val edits = { server.messages.values.filter { it.getInt("type") == 1 }.map { it.getJSONObject("input").optString("prompt") } }
            runUntil(30) { edits().isNotEmpty() }
            assertEquals(listOf("make the sky brighter"), edits())
        } finally {
            server.stop()
        }
    }
}
