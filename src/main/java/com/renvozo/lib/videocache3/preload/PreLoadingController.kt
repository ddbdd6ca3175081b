/*
 * Singleton holding a lazily created main-looper Handler and an always-null placeholder.
 */
package com.renvozo.lib.videocache3.preload

import android.os.Handler
import android.os.Looper

object PreLoadingController {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    val placeholder: Any? = null
}
