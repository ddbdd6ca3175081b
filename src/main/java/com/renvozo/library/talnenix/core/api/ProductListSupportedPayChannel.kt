/*
 * Shared extension that fills the client_supported_pay_channel key of a request parameter map. A
 * caller-declared list is preferred over defaults picked by channel.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.config.RuntimeInfo

private const val CLIENT_SUPPORTED_PAY_CHANNEL = "client_supported_pay_channel"

internal fun MutableMap<String, String>.putClientSupportedPayChannel(
    isGooglePlatform: Boolean = false,
    declaredPayChannels: String = ""
) {
    val effectivePayChannels = when {
        // Order matters here: a declared list wins even on Google. Otherwise either the runtime
        // sub-channel or the isGooglePlatform argument selects "0,3,11".
        declaredPayChannels.isNotBlank() -> declaredPayChannels
        RuntimeInfo.isGoogleSubChannel() || isGooglePlatform -> "0,3,11"
        else -> "0,1,6"
    }
    // Overwrites any value already stored under the key.
    this[CLIENT_SUPPORTED_PAY_CHANNEL] = effectivePayChannels
}
