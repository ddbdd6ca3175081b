package tracker

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the tracker SDK (not served): keeps the listeners registered with it, once each.
 */
object Tracker {
    @JvmStatic
    val listeners = CopyOnWriteArrayList<Any>()

    @JvmStatic
    fun register(listener: Any) {
        listeners.addIfAbsent(listener)
    }
}
