/*
 * A menu tab with its type, its name key and its child items.
 */
package app.pridara

data class AldeDexMenuTab(
    val type: String,
    val name: String,
    val children: List<AldeDexMenuItem>
)
