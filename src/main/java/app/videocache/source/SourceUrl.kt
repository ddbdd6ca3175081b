/*
 * Mutable data holder for one source URL, null until assigned.
 */
package app.videocache.source

data class SourceUrl(
    var sourceUrl: String? = null
)
