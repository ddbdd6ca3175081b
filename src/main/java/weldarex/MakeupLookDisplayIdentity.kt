/*
 * Identifies a look by artist id and look id together; equality compares both.
 */
package weldarex

data class MakeupLookDisplayIdentity(
    val artistId: String,
    val lookId: String
)
