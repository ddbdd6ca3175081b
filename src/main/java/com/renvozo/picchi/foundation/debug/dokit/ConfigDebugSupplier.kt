/*
 * Returns Unit for kind 0. For any other kind, it compiles the target route's pattern into a
 * case-insensitive Regex, or returns null when the pattern is null.
 */
package com.renvozo.picchi.foundation.debug.dokit

import deeplink.DeepLinkRoute

class ConfigDebugSupplier(target: Any?, kind: Int) : () -> Any? {
    val target: Any? = target
    val kind: Int = kind

    override fun invoke() = when (this.kind) {
        0 -> Unit
        else -> ((target as DeepLinkRoute).pattern.value as String?)?.let { Regex(it, RegexOption.IGNORE_CASE) }
    }
}
