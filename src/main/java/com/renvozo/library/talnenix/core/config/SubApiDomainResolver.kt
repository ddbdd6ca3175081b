package com.renvozo.library.talnenix.core.config

import android.net.Uri
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.ac.ACValue

/**
 * Root domain of the subscription API host of the current environment (the API host without its
 * first label); the SDK's H5 pages are served under it.
 */
object SubApiDomainResolver {

    fun currentRootDomain(): String {
        val type = when (RuntimeInfo.apiEnvironment) {
            TalneNixAppOptions.ApiEnvironment.ONLINE -> 0
            TalneNixAppOptions.ApiEnvironment.PRE -> 1
            TalneNixAppOptions.ApiEnvironment.BETA -> 2
            TalneNixAppOptions.ApiEnvironment.DEV -> 3
        }
        val host = Uri.parse(ACValue.getBaseUrl(type).orEmpty()).host.orEmpty()
        return host.substringAfter('.', host)
    }
}
