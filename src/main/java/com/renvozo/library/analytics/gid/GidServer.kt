package com.renvozo.library.analytics.gid

import android.content.Context
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.contract.Gid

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

    /** The GID module's provider: its core (gid/core) is not in this build, so callers take the GID from broadcasts. */
    fun getGidProvider(): Gid.GidProvider? = null

    /** The GID stored on this device (the one Teemo keeps), or null when there is none yet. */
    @JvmStatic
    fun getGid(context: Context?): String? =
        context?.getSharedPreferences(Teemo.PREFS_NAME, Context.MODE_PRIVATE)
            ?.getString(Teemo.KEY_GID, null)
            ?.takeIf { it.isNotEmpty() }
}
