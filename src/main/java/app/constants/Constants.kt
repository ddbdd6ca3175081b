/*
 * Holds one shared integer constant, DEFAULT_VALUE, whose value is zero.
 */
package app.constants

object Constants {
    const val DEFAULT_VALUE = 0
}
