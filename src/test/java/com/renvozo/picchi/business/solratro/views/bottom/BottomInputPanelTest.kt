package com.renvozo.picchi.business.solratro.views.bottom

import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import preset.style.PresetDna
import preset.style.PresetIntent
import app.compose.tapTag
import appcontext.AppContextHolder
import com.renvozo.picchi.business.main.lora.LoraType
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.singleImageCanvas

/** The editor's input panel (SolraTroBottomContent in the input state) puts the user's style models after the create entry in the Style DNA section. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomInputPanelTest {
    private val canvas = singleImageCanvas()

    @Test
    fun styleDnaSectionHoldsCreateEntryThenLoras() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val calls = mutableListOf<String>()
        val lora = LoraItemSnapshot("Me", false, "t1", "", TrainState.Done, 0L, 0L, LoraType.FREE, false, 0)
        val panel = EffectPanelState()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Non-empty text: the empty field runs an endless hint animation that never lets the looper go idle.
        activity.setContent {
            SolraTroBottomContent(
                Modifier, PaddingValues(), ProcessingState.InputSection, canvas, ToolbarState.Global(), false,
                "warm tones", "Describe an edit", {}, {}, {}, panel, null, listOf(lora),
                { (s, open) -> calls += "$s $open" }, {}, { _, _ -> }, { _, _ -> }, { calls += "create" },
                { calls += "lora ${it.name}" }, {}, {}, {}, {}, {}, {}, {}, {}, false, {}, false, {}, {}, {},
                { _, _ -> }, {}, {}, {}, false, null,
            )
        }
        idleUi()
        tapTag(activity, "agent_editor_effect_capsule_style_dna")
        // The strip itself is composed but not placed under Robolectric in a bottom-aligned Box (see EffectPanelTest for its cells).
        assertEquals(listOf("StyleDNA true"), calls)
        assertEquals(listOf(PresetIntent.CreateLora, PresetIntent.LoraItem(lora)), panel.itemsByCategory[PresetDna.StyleDna])
    }
}
