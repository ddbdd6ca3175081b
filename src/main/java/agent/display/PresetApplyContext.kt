/*
 * Bundles a preset id, UI title and optional trial image count.
 */
package agent.display

data class PresetApplyContext(
    val presetId: String,
    val uiTitle: String,
    val nonMemberTrialImageCount: Int?
)
