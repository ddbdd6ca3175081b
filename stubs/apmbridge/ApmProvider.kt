package apmbridge

import apm.ApmSdk

/**
 * Stand-in for the APM bridge (not served): holds the APM client that other SDKs upload through.
 */
object ApmProvider {
    @Volatile
    private var client: ApmSdk? = null

    @JvmStatic
    fun getApm(): ApmSdk? = client

    @JvmStatic
    fun setApm(apm: ApmSdk?) {
        client = apm
    }
}
