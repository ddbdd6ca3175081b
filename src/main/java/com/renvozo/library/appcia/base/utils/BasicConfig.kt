package com.renvozo.library.appcia.base.utils

import android.app.Application
import com.renvozo.library.analytics.Teemo

/**
 * Settings of the monitoring SDK that its modules read: the application, the debug switch and
 * the device gid given to setup.
 */
object BasicConfig {

    @JvmStatic
    var application: Application? = null

    var debug: Boolean = false

    @JvmStatic
    var gid: String? = null

    /** The gid from the analytics SDK, for when setup was given none. */
    @JvmStatic
    fun getGidEx(): String = Teemo.getGid()
}
