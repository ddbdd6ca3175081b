/*
 * Describes a menu as its tabs plus the type of the default tab.
 */
package app.pridara

data class AldeDexMenuConfig(
    val defaultTabType: String = "RestoreBrush",
    val tabs: List<AldeDexMenuTab>
)
