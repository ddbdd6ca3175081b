/*
 * Two hooks, onStart and onComplete, for start and completion notifications.
 */
package app.videocache

interface FlowCallback {
    fun onStart()
    fun onComplete()
}
