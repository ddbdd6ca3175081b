package app.home.state

import app.editmessage.VisualRequirementGroup

/**
 * Immutable view contract for a Home scene card.
 */
data class HomeSceneDisplay(
    val id: String,
    val cover: String,
    val cover31: String,
    val cover43: String,
    val url: String,
    val nav: Boolean,
    val prompts: List<String>,
    val visualRequirementGroups: List<VisualRequirementGroup>
) {
    /**
     * This empty companion lets extension functions be declared on HomeSceneDisplay.Companion.
     */
    companion object
}
