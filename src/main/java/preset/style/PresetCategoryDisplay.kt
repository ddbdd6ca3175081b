package preset.style

import agent.display.AgentPresetDisplay

/**
 * A preset category of the editor's effect list with the presets shown under it.
 */
data class PresetCategoryDisplay(
    val id: String,
    val title: String,
    val presets: List<AgentPresetDisplay>,
)
