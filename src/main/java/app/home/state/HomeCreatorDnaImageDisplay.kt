/*
 * Holds one image URL and its index, as stored in HomeCreatorDnaDisplay's nullable images list.
 */
package app.home.state

data class HomeCreatorDnaImageDisplay(
    val url: String,
    val index: Int,
)
