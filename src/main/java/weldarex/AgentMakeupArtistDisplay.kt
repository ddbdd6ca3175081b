/*
 * Holds one artist's id, avatar, style label and list of looks for the agent makeup view.
 */
package weldarex

data class AgentMakeupArtistDisplay(
    val artistId: String,
    val avatarUrl: String,
    val styleLabel: String,
    val looks: ArrayList<AgentMakeupLookDisplay>
)
