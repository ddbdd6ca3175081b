package com.renvozo.picchi.businessv2.main.project

import app.api.server.AppApiServer
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A project made here keeps its photos when its list comes back from the server (a refresh, the next run). */
@RunWith(RobolectricTestRunner::class)
class ProjectRefreshTest {

    @Test
    fun aProjectOfTwoPhotosStillHasThemAfterARefreshFromTheServer() {
        val server = AppApiServer().start()
        try {
            GuestProjects.startOnline()
            val manager = Picchi.mainCase.projectManager
            val project = GuestProjects.create(0xFFFF0000.toInt(), 0xFF0000FF.toInt())
            val urls = project.conversationIds.map { (manager.findCurrentMessage(it) as InitialMessage).input.asset.url }
            // The uploaded photos' messages reach the server.
            GuestProjects.waitFor { server.messages.values.count { it.getJSONObject("input").optString("url") in urls } == 2 }
            // A new run: nothing loaded, the list comes from the server.
            manager.clear()
            runBlocking { manager.refreshProjectList() }
            assertEquals(project.conversationIds, manager.projectsFlow.value.single { it.id == project.id }.conversationIds)
            assertEquals(urls, project.conversationIds.map { (manager.findCurrentMessage(it) as? InitialMessage)?.input?.asset?.url })
        } finally {
            server.stop()
        }
    }
}
