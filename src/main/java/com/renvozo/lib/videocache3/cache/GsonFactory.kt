/*
 * Shares one lazily created Gson instance, used to serialize slice pieces.
 */
package com.renvozo.lib.videocache3.cache

import com.google.gson.Gson

object GsonFactory {

    val gson by lazy {
        Gson()
    }
}
