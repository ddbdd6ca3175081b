/*
 * Holds a shared compile-time integer constant whose value is zero.
 */
package app.constants

object Defaults {
    const val ZERO = 0
}
