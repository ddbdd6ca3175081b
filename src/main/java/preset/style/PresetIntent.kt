package preset.style

import agent.display.AgentPresetDisplay
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import weldarex.AgentMakeupLookDisplay

/**
 * One entry of the editor's effect list: a style model (LoRA), the entry that creates a new one, a
 * preset of a category, a creator DNA or a makeup look.
 */
sealed class PresetIntent {
    data class LoraItem(val item: LoraItemSnapshot) : PresetIntent()

    data object CreateLora : PresetIntent()

    data class PresetItem(val categoryId: String, val item: AgentPresetDisplay) : PresetIntent()

    data class CreatorDnaItem(val item: agent.display.CreatorDnaItem) : PresetIntent()

    data class MakeupItem(val item: AgentMakeupLookDisplay) : PresetIntent()
}
