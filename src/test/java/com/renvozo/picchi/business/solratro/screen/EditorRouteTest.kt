package com.renvozo.picchi.business.solratro.screen

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.idleUntil
import start.startOnline
import start.nodes
import start.openEditorRoute
import start.root

/** The editor route (AppRoute.SolraTro) shows the canvas of the current project with its top bar. */
@RunWith(RobolectricTestRunner::class)
class EditorRouteTest {

    @Test
    fun theEditorRouteShowsTheCurrentProject() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val (_, activity) = openEditorRoute(::idleUntil)
            fun tags(): List<String> {
                val r = root(activity.window.decorView) ?: return emptyList()
                r.measureAndLayoutForTest()
                return nodes(r.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
            }
            idleUntil { "agent_editor_top_bar_save" in tags() }
            val shown = tags()
            assertTrue(shown.toString(), "agent_editor_screen" in shown && "agent_editor_top_bar_save" in shown)
            assertTrue(nodes(root(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode).any { it.config.getOrNull(SemanticsProperties.TestTag) == "agent_editor_top_bar_save" && it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == activity.getString(com.renvozo.picchi.R.string.ic_save) })
        } finally {
            server.stop()
        }
    }
}
