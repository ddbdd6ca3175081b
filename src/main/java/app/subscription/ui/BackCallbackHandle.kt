/*
 * Holds an unregister action for a back callback; the enabled flag lets the owner run it only
 * once.
 */
package app.subscription.ui

class BackCallbackHandle(
    val unregisterAction: () -> Unit,
) {
    var enabled = true
}
