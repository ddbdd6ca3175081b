/*
 * Declares native functions whose library the constructor loads, guarded by a lock and a volatile
 * flag so that concurrent instances load it once. Calling an external function before a successful
 * load throws UnsatisfiedLinkError.
 */
package com.bradalin.n

import androidx.annotation.Keep

@Keep
class Tu {
    external fun sal(androidSystemVersion: Int, value: String?): Boolean

    external fun unzI(): Boolean

    external fun ontI(): Boolean

    external fun vsvr(value: String?): String

    external fun sdmt(type: Int): String

    // Loads the native library once; later instances reuse the result.
    init {
        if (!sIsLibLoaded) {
            synchronized(sLock) {
                if (!sIsLibLoaded) {
                    // A failed load leaves the flag false, so the next instance tries again.
                    sIsLibLoaded = try {
                        System.loadLibrary("")
                        true
                    } catch (e: Throwable) {
                        false
                    }
                }
            }
        }
    }

    companion object {
        private val sLock = Any()

        @Volatile
        private var sIsLibLoaded = false
        const val SDMT_TYPE_M = 0
        const val SDMT_TYPE_A = 1
    }
}
