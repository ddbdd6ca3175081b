/*
 * Home-screen artist entry, which adds a name and description to the agent artist fields.
 */
package weldarex

data class HomeMakeupArtistDisplay(
    val artistId: String,
    val name: String,
    val avatarUrl: String,
    val styleLabel: String,
    val description: String,
    val looks: ArrayList<HomeMakeupLookDisplay>
)
