package com.renvozo.library.analytics.gid

import android.content.Context
import com.renvozo.library.analytics.Teemo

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

    /** The GID stored on this device (the one Teemo keeps), or null when there is none yet. */
    @JvmStatic
    fun getGid(context: Context?): String? =
        context?.getSharedPreferences(Teemo.PREFS_NAME, Context.MODE_PRIVATE)
            ?.getString(Teemo.KEY_GID, null)
            ?.takeIf { it.isNotEmpty() }
}
