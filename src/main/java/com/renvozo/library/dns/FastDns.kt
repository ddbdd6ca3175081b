/*
 * Gives the process one shared FastDns object through getInstance. Its resolve passes each domain
 * straight to SystemDnsResolver, which returns an empty list when the lookup fails.
 */
package com.renvozo.library.dns

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FastDns {

    private val resolver = SystemDnsResolver()

    private val dnsCache = ConcurrentHashMap<String, List<InetAddress>>()

    private val lock = Any()

    companion object {
        @Volatile
        private var instance: FastDns? = null

        @JvmStatic
        fun getInstance(): FastDns {
            // Double-checked locking: the volatile field lets this unlocked check see a fully
            // built instance. The second check inside the lock stops two racing threads from both
            // creating one.
            if (instance == null) {
                synchronized(FastDns::class) {
                    if (instance == null) {
                        instance = FastDns()
                    }
                }
            }
            return instance!!
        }
    }

    private val compileHostThreadPool: ExecutorService by lazy {
        ThreadPoolExecutor(
            1,
            4,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            ThreadPoolExecutor.DiscardPolicy(),
        )
    }


    /**
     * Returns the system's addresses for domain, or an empty list on any lookup failure.
     */
    fun resolve(domain: String): List<InetAddress> {
        return resolver.resolve(domain)
    }

}
