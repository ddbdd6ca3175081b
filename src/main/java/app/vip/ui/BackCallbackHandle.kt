/*
 * Wraps an unregister action with a flag saying whether it may still run.
 */
package app.vip.ui

class BackCallbackHandle(@JvmField val unregisterAction: () -> Unit) {

    @JvmField
    var enabled = true
}
