package com.renvozo.library.analytics.gid

/**
 * The SDK's GID service settings.
 */
object GidServer {
    @Volatile
    private var preLinkGidEnable = false

    /** Whether the GID is requested ahead, at SDK start. */
    @JvmStatic
    fun setPreLinkGidEnable(enable: Boolean) {
        preLinkGidEnable = enable
    }

    @JvmStatic
    fun isPreLinkGidEnable(): Boolean = preLinkGidEnable
}
