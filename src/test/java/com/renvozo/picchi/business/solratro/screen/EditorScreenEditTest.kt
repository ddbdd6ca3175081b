package com.renvozo.picchi.business.solratro.screen

import agent.display.CanvasState
import agent.display.GenerationState
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.api.server.AppApiServer
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.initial.AppStartup
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.nodes
import start.openEditorRoute
import start.root

/** Edits run from the editor screen: a typed prompt and a tapped preset each end in a new image version. */
@RunWith(RobolectricTestRunner::class)
class EditorScreenEditTest {
    private lateinit var server: AppApiServer
    private lateinit var editor: SolraTroViewModel
    private lateinit var activity: ComponentActivity

    @Before fun start() { server = AppApiServer().start() }

    @After fun stop() = server.stop()

    private fun idleUntil(seconds: Int = 10, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        // The input's hint animation never ends, so the looper is run a bounded number of tasks at a time;
        // runOneTask also runs a task posted for later (the next frame), moving the clock to it.
        val looper = shadowOf(Looper.getMainLooper())
        while (!check() && System.currentTimeMillis() < end) {
            repeat(200) { if (!looper.isIdle) looper.runOneTask() }
            looper.runOneTask()
            Thread.sleep(10)
        }
    }

    private fun find(match: (SemanticsNode) -> Boolean): SemanticsNode? {
        val r = root(activity.window.decorView) ?: return null
        r.measureAndLayoutForTest()
        return nodes(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull(match)
    }

    private fun tagged(tag: String) = find { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun picture() = (editor.canvasState.value as? CanvasState.Ready)?.canvasUIState?.allConversations?.single()

    /** Opens a one-photo guest project on the editor route. */
    private fun openEditorScreen() {
        goOnline()
        AppStartup.instance.onAgreedToPolicy()
        idleUntil(1) { false }
        openEditorRoute { idleUntil(check = it) }.let { (e, a) -> editor = e; activity = a }
    }

    private fun assertNewVersion(before: String) {
        idleUntil(30) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != before } == true }
        assertNotEquals(picture().toString(), before, picture()!!.currentAsset.id)
        assertTrue(picture()!!.currentAsset.id.isNotBlank())
    }

    /** Both edits on one screen, in one test: a second test in this JVM would inherit the main Choreographer
     *  with a frame still scheduled (no recomposition) and the first test's app files dir. */
    @Test
    fun aTypedPromptAndThenATappedPresetEachMakeANewVersion() {
        // The preset catalogue comes from the server at the app's start.
        server.presetCategories.put(JSONObject("""{"id":"c1","title":"Portrait","presets":[{"id":"p1","title":"Soft light",
            "type":"prompt","prompt_material":{"prompt_text":"soft warm light"}}]}"""))
        openEditorScreen()
        val field = "agent_editor_input_section_text_field"
        idleUntil { tagged(field) != null }
        val first = picture()!!.currentAsset.id
        tagged(field)!!.config[SemanticsActions.SetText].action!!(AnnotatedString("make the sky brighter"))
        idleUntil { editor.inputText.value.isNotEmpty() }
        tagged(field)!!.config[SemanticsActions.OnImeAction].action!!()
        assertNewVersion(first)

        val second = picture()!!.currentAsset.id
        idleUntil { tagged("agent_editor_effect_capsule_preset") != null }
        tagged("agent_editor_effect_capsule_preset")!!.config[SemanticsActions.OnClick].action!!()
        val cell = { find { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Soft light" } == true } }
        idleUntil { cell() != null }
        val clickable = generateSequence(cell()) { it.parent }.first { SemanticsActions.OnClick in it.config }
        clickable.config[SemanticsActions.OnClick].action!!()
        assertNewVersion(second)
    }
}
