/*
 * Reports available only when a UmidStore has been set and NetworkMonitor reports a connection.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.util.NetworkMonitor
import app.umid.UmidStore

class EnabledChecker {
    var checker: UmidStore? = null
    fun isAvailable(): Boolean {
        checker ?: return false
        return NetworkMonitor.isConnected()
    }
}
