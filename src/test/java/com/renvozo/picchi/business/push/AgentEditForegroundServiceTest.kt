package com.renvozo.picchi.business.push

import android.graphics.Color
import app.api.server.AppApiServer
import app.editmessage.AgentEditInputParam
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.initial.AppStartup
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.guestProject
import start.pickedPhoto
import start.waitFor

/** The foreground service that keeps an AI edit running: started while the edit runs, stopped after. */
@RunWith(RobolectricTestRunner::class)
class AgentEditForegroundServiceTest {

    @Test
    fun anEditStartsTheServiceWhichStopsItselfOnceNoProjectRuns() {
        val server = AppApiServer().start()
        server.kvConfig.put("foregroundService", JSONObject().put("enabled", true))
        try {
            val app = RuntimeEnvironment.getApplication()
            goOnline()
            AppStartup.instance.onAgreedToPolicy()
            // The start fetches the remote config, which switches the service on.
            waitFor { ConfigConvertHelper.getBooleanConfig("foregroundService", "enabled", false) }
            val manager = Picchi.mainCase.projectManager
            val project = guestProject(pickedPhoto(Color.BLUE).path)
            val messages = { manager.getProjectCases()[project.id]!!.conversationCases[project.conversationIds[0]]!!.messageOperations.getMessages() }
            waitFor { messages().any { it is InitialMessage && it.input.asset.url.isNotEmpty() } }
            val sent = runBlocking {
                manager.executeEdit(project.id, AgentEditInputParam(project.id, null, project.conversationIds, prompt = "make the sky brighter",
                    intentList = JsonArray(emptyList()), finalResponse = "", taskId = null, isUseLora = false))
            }
            assertTrue(sent.toString(), sent is OperationResult.SuccessResult)
            var started: android.content.Intent? = null
            waitFor { shadowOf(app).nextStartedService?.also { started = it } != null }
            assertEquals(AgentEditForegroundService::class.java.name, started?.component?.className)
            // The system creates the service it was asked for; it stays until no project runs.
            val service = Robolectric.buildService(AgentEditForegroundService::class.java, started).create().startCommand(0, 1).get()
            waitFor { shadowOf(service).isStoppedBySelf }
            assertTrue(Picchi.mainCase.getRunningProjectIds().isEmpty())
            assertTrue(shadowOf(service).isStoppedBySelf)
        } finally {
            server.stop()
        }
    }
}
