/*
 * Home-screen makeup model wrapping a read-only list of artists.
 */
package weldarex

data class HomeMakeupDisplay(
    val artists: List<HomeMakeupArtistDisplay>
)
