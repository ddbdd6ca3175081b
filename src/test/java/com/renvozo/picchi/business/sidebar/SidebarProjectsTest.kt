package com.renvozo.picchi.business.sidebar

import agent.action.NavigationTarget
import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.main.project.CreateProjectRequest
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import com.renvozo.picchi.foundation.initial.AppStartup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.allNodes
import start.goOnline
import start.idle
import start.idleUntil
import start.openMainScreen
import start.pickedPhoto

/** The project sidebar of an overseas guest, against the API server replacement. */
@RunWith(RobolectricTestRunner::class)
class SidebarProjectsTest {

    private fun tags() = allNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    private fun tap(tag: String) {
        allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun waitFor(done: () -> Boolean) { repeat(3000) { if (done()) return; Thread.sleep(20); idle() } }

    /** An overseas guest online with projects p1 and p2 on the server replacement, at the main screen. */
    private fun startOnline(): MainActivity {
        // Online as a phone is, on the test hosts that the server answers, in an overseas region.
        goOnline()
        SettingsRepo.prefs2.putString("debugRegionOverride", "US")
        // Picchi outlives a test, so its flag is put back to a new process's value: the wait below is then for this
        // start's own init, whose guest project refresh would drop a project made while it runs.
        Picchi.isConfigured = false
        AppStartup.instance.onAgreedToPolicy()
        idleUntil { Picchi.isConfigured }
        runBlocking {
            val now = System.currentTimeMillis() / 1000
            ProjectApi.submitProject("p1", CreateProjectRequest(now, now, now))
            ProjectApi.submitProject("p2", CreateProjectRequest(now, now, now))
            Picchi.mainCase.refreshGuestState()
            // As the start's user init does once the guest is known.
            Picchi.mainCase.projectManager.refreshProjectList()
        }
        return openMainScreen(Intent()).also { idle() }
    }

    @Test
    fun theSidebarListsTheGuestsProjectsDeletesOneCreatesANewOneInTheAlbumAndOpensAnother() {
        val server = AppApiServer().start()
        try {
            val main = startOnline()
            tap("home_notify_banner_menu")
            waitFor { "sidebar_project_row_p1" in tags() }
            assertTrue(tags().toString(), "sidebar_project_row_p1" in tags())

            tap("sidebar_project_menu_button_p1")
            tap("sidebar_project_delete_p1")
            tap("sidebar_delete_confirmation_button_0")
            waitFor { server.projects.keys == setOf("p2") && "sidebar_project_row_p1" !in tags() }
            assertEquals(setOf("p2"), server.projects.keys)
            assertFalse("sidebar_project_row_p1" in tags())

            // A new project starts in the album picker.
            tap("sidebar_guest_project_login")
            assertTrue(tags().toString(), "album_page_backdrop" in tags())

            // A project of the list opens in the editor.
            main.onBackPressedDispatcher.onBackPressed()
            idle()
            tap("home_notify_banner_menu")
            tap("sidebar_project_row_p2")
            waitFor { "agent_editor_screen" in tags() }
            assertEquals("p2", main.loraViewModel.projectIdFlow.value)
        } finally {
            server.stop()
        }
    }

    /**
     * A project made for the user (a web page's sendReport asks the main screen to open it) opens in the editor,
     * whose menu opens the sidebar as Home's does.
     */
    @Test
    fun aProjectMadeForTheUserOpensInTheEditorWhoseMenuOpensTheSidebar() {
        val server = AppApiServer().start()
        try {
            val main = startOnline()
            val photo = pickedPhoto(Color.TRANSPARENT, "report.jpg")
            val made = runBlocking { Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true) }
            main.mainViewModel.emitEvent(NavigationTarget.OpenProject((made as OperationResult.SuccessResult).data.id))
            waitFor { "agent_editor_top_bar_notify_banner_menu" in tags() }
            assertEquals(made.data.id, main.loraViewModel.projectIdFlow.value)
            tap("agent_editor_top_bar_notify_banner_menu")
            assertTrue(tags().toString(), "sidebar_scrim_dismiss" in tags())
        } finally {
            server.stop()
        }
    }
}
