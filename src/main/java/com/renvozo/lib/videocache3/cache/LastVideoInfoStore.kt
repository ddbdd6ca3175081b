/*
 * Loads and saves LastVideoInfoBean records per key; loading takes a String key while saving takes
 * K.
 */
package com.renvozo.lib.videocache3.cache

import android.content.Context
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean

interface LastVideoInfoStore<K, V> {

    fun loadLastVideoInfo(context: Context, key: String): LastVideoInfoBean?

    fun saveLastVideoInfo(context: Context, key: K, info: LastVideoInfoBean)
}
