/*
 * Reports network availability from NetworkMonitor, but only after a ConnectivityDriver has been
 * assigned; before that it always reports false.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.ConnectivityDriver
import com.renvozo.picchi.foundation.util.NetworkMonitor

class ConnectivityChecker {
    var initializer: ConnectivityDriver? = null

    val isNetworkAvailable: Boolean
        get() {
            val initializer = this.initializer
            // The driver only gates the check and is not otherwise consulted.
            if (initializer == null) {
                return false
            }

            return NetworkMonitor.isNetworkAvailable()
        }
}
