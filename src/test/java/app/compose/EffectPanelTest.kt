package app.compose

import agent.display.AgentPresetDisplay
import agent.display.CreatorDnaItem
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import preset.style.PresetCategoryDisplay
import start.roots

/** The editor's effect panel: a capsule opens its section's strip, a cell applies its preset. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EffectPanelTest {
    private val preset = AgentPresetDisplay("1", "p1", "Soft light", MaterialItemType.PROMPT, arrayListOf())
    private val panel = EffectPanelState().apply { presets = listOf(PresetCategoryDisplay("c1", "Portrait", listOf(preset))) }
    private val calls = mutableListOf<String>()
    private lateinit var activity: ComponentActivity

    private fun show(enabled: Boolean) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            InputSectionAboveCard(
                isHlImeHide = true, effectListViewModel = panel, projectId = "p", isInputEnabled = enabled,
                selectedDna = null, onClearPresetDna = {}, onLoraClick = {}, onLoraCreateClick = {},
                onPresetClick = { c, p -> calls += "apply $c/${p.presetId}" }, onTemplateClick = { c, p -> calls += "exp $c/${p.presetId}" },
                onCreatorDNAClick = {}, onMakeupClick = {}, lora = null,
                onCapsuleToggleClick = { (s, open) -> calls += "$s $open" }, onPresetDnaChange = {},
                showHorizontalImageList = false, businessOneMapView = null, onImageSelected = { _, _ -> }, onLoadNextBatch = {},
            )
        }
        idleUi()
    }

    @Test
    fun presetCapsuleOpensStripAndCellAppliesPreset() {
        show(enabled = true)
        // The editor hands the panel its Creator DNA looks after the first draw; their capsule shows then.
        panel.setItems(listOf(CreatorDnaItem("d1_1", "d1", 1, null, null, null, "Amber Haze", null, null, null, null, emptyList())))
        idleUi()
        tapTag(activity, "agent_editor_effect_capsule_creator_dna")
        tapTag(activity, "agent_editor_effect_capsule_preset")
        assertEquals(EffectMode.Preset, panel.mode)
        tapText("Soft light")
        assertEquals(listOf("CreatorDNA true", "Preset true", "exp c1/p1", "apply c1/p1"), calls)
    }

    @Test
    fun secondTapClosesAndCellsIgnoreTapsWhileGenerating() {
        show(enabled = false)
        tapTag(activity, "agent_editor_effect_capsule_preset")
        tapText("Soft light")
        Thread.sleep(600) // the capsule's click debounce runs on the wall clock
        tapTag(activity, "agent_editor_effect_capsule_preset")
        assertEquals(listOf("Preset true", "exp c1/p1", "Preset false"), calls)
        assertEquals(EffectSection.Preset, panel.section)
    }
}

private fun SemanticsNode.byTag(tag: String): SemanticsNode? =
    takeIf { config.getOrNull(SemanticsProperties.TestTag) == tag } ?: children.firstNotNullOfOrNull { it.byTag(tag) }

/** Taps the Compose node tagged [tag] in [activity] (for elements that show no text, e.g. the capsules). */
internal fun tapTag(activity: ComponentActivity, tag: String) {
    val node = roots(activity.window.decorView).firstNotNullOfOrNull { it.semanticsOwner.rootSemanticsNode.byTag(tag) }
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    idleUi()
}
