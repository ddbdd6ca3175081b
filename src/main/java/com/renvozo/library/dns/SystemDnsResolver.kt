/*
 * Turns the platform's blocking host lookup into a call that returns a list instead of throwing.
 */
package com.renvozo.library.dns

import java.net.InetAddress
import java.net.UnknownHostException

class SystemDnsResolver {

    /**
     * System lookup; any failure yields an empty list.
     */
    fun resolve(host: String): List<InetAddress> {
        return try {
            try {
                InetAddress.getAllByName(host).toList()
            } catch (e: NullPointerException) {
                val cause = UnknownHostException("Broken system behaviour for dns lookup of $host")
                cause.initCause(e)
                throw cause
            }
        } catch (throwable: Throwable) {
            // Every failure, including the rewrapped NullPointerException, ends here as an empty
            // list.
            ArrayList()
        }
    }

}
