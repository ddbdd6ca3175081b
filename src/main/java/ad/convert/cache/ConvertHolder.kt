/*
 * Exposes one process-wide ConvertManager, reachable from Java as a static field.
 */
package ad.convert.cache

object ConvertHolder {
    @JvmField
    val instance = ConvertManager()
}
