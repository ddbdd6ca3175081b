package com.renvozo.picchi.business.solratro.screen

import agent.display.CanvasState
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.api.server.AppApiServer
import app.navigation.AppRoute
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.screen.mainEditorDestination
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** The editor route (AppRoute.SolraTro) shows the canvas of the current project with its top bar. */
@RunWith(RobolectricTestRunner::class)
class EditorRouteTest {

    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theEditorRouteShowsTheCurrentProject() {
        val server = AppApiServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            DebugEnvConfig.env = Env.TEST
            AppStartup.instance.onAgreedToPolicy()
            shadowOf(Looper.getMainLooper()).idle()
            val photo = File(app.cacheDir, "picked.jpg")
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { bmp -> photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
            val created = runBlocking {
                Picchi.mainCase.refreshGuestState()
                Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
            }
            val project = (created as OperationResult.SuccessResult).data
            val editor = SolraTroViewModel()
            editor.openProject(project.id)
            idleUntil { editor.canvasState.value is CanvasState.Ready }

            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent {
                val nav = rememberNavController()
                val overlay = rememberNavController()
                NavHost(nav, startDestination = AppRoute.SolraTro.route) {
                    mainEditorDestination(PaddingValues(), editor, SidebarViewModel(), MainEventViewModel(), { false }, nav, overlay)
                }
            }
            fun tags(): List<String> {
                val r = root(activity.window.decorView) ?: return emptyList()
                r.measureAndLayoutForTest()
                return nodes(r.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
            }
            idleUntil { "agent_editor_top_bar_save" in tags() }
            val shown = tags()
            assertTrue(shown.toString(), "agent_editor_screen" in shown && "agent_editor_top_bar_save" in shown)
        } finally {
            server.stop()
        }
    }
}
