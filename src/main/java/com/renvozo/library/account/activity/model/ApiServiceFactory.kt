/*
 * Creates an API service of the requested type for the API host that MTAccount reports, reading
 * the host again on every call.
 */
package com.renvozo.library.account.activity.model

import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.open.MTAccount

object ApiServiceFactory {
    @JvmStatic
    internal fun <T> createServiceForCurrentHost(service: RetrofitService, clz: Class<T>): T {
        val currentApiHost: String = MTAccount.getCurrentApiHost()
        return service.createNewService(currentApiHost, clz)
    }
}
