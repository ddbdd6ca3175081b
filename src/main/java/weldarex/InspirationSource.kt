/*
 * Four cases for where inspiration content comes from; only Commerce carries a URL.
 */
package weldarex

sealed interface InspirationSource {
    data object LocalNew : InspirationSource
    data object LocalHot : InspirationSource
    data class Commerce(val url: String) : InspirationSource
    data object None : InspirationSource
}
