/*
 * Pairs a Context with a fixed redirect-following retry strategy.
 */
package app.preload

import android.content.Context
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy

class RedirectConfig(val context: Context) {
    val strategy = HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT
}
