package com.renvozo.library.talnenix.ac

import com.renvozo.library.talnenix.core.api.BaseFormUrlEncodedRequest

/**
 * App values of the subscription SDK: the server host of each environment (0 online, 1 pre,
 * 2 beta, 3 dev), the merchant id, and whether the app is the original build.
 */
object ACValue {
    /** The own pay merchant of this app. */
    val merchantId: Long = 100000L

    /** This build is not a repackaged copy, so the profile gid may be sent. */
    val isOrig: Boolean = true

    fun getBaseUrl(type: Int): String? = when (type) {
        0 -> BaseFormUrlEncodedRequest.RELEASE_BASE_URL
        1 -> BaseFormUrlEncodedRequest.PRE_BASE_URL
        2 -> BaseFormUrlEncodedRequest.BETA_BASE_URL
        3 -> BaseFormUrlEncodedRequest.DEV_BASE_URL
        else -> null
    }

    /** The remote configs are served by the same host as the other requests. */
    fun getConfigBaseUrl(type: Int): String = getBaseUrl(type).orEmpty()
}
