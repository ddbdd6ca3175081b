package com.renvozo.picchi.business.sidebar

import agent.action.NavigationTarget
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import app.prefs.Prefs
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.businessv2.main.project.CreateProjectRequest
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.TimeUnit

/** The project sidebar (main-home job 4) of an overseas guest, against the API server replacement. */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class SidebarProjectsTest {

    private fun roots(v: View): List<RootForTest> = (v as? RootForTest)?.let { listOf(it) }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** Nodes of every window: the activity, its popups and dialogs. */
    private fun allNodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().let { wm ->
        // Robolectric draws no frames, so Compose's layout (done before drawing) is run here.
        wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }
            .onEach { it.measureAndLayoutForTest() }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun tags() = allNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    private fun tap(tag: String) {
        allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun idle() = repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    private fun waitFor(done: () -> Boolean) = repeat(100) { if (!done()) { Thread.sleep(20); idle() } }

    /** An overseas guest online with projects p1 and p2 on the server replacement, at the main screen. */
    private fun startOnline(): MainActivity {
        // Online as a phone is, on the test hosts that the server answers, in an overseas region.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        SettingsRepo.prefs2.putString("debugRegionOverride", "US")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking {
            val now = System.currentTimeMillis() / 1000
            ProjectApi.submitProject("p1", CreateProjectRequest(now, now, now))
            ProjectApi.submitProject("p2", CreateProjectRequest(now, now, now))
            Picchi.mainCase.refreshGuestState()
            // As the start's user init does once the guest is known.
            Picchi.mainCase.projectManager.refreshProjectList()
        }
        Prefs.of("picchi_shared_prefs").putBoolean("OnboardingManager.hasCompletedOnboarding", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent()).create().get()
        ShadowChoreographer.setPaused(true)
        WindowRecomposerPolicy.setFactory { v ->
            v.createLifecycleAwareWindowRecomposer(Dispatchers.Main + AndroidUiFrameClock(Choreographer.getInstance()))
        }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get().also { idle() }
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
            val photo = File(RuntimeEnvironment.getApplication().cacheDir, "report.jpg")
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo.outputStream())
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
