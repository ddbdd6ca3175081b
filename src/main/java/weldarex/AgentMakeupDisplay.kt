/*
 * Top-level agent makeup model: an ordered list of artists, each carrying its own looks.
 */
package weldarex

data class AgentMakeupDisplay(
    val artists: ArrayList<AgentMakeupArtistDisplay>
)
