/*
 * Holds cache settings copied once from a Builder, whose backlog count comes from private shared
 * preferences with a default of 8.
 */
package app.preload

import android.content.Context
import com.renvozo.lib.videocache3.util.d_2

class CacheConfig(val params: Builder) {
    val backlogs: Int = params.backlogs
    val useCache: Boolean = params.useCache
    val timer: d_2 = params.timer

    class Builder(val context: Context) {
        val backlogs: Int =
            context.getSharedPreferences("ServerConfig", Context.MODE_PRIVATE).getInt("BackLogs", 8)
        val timer = d_2()
        var useCache = true
    }
}
