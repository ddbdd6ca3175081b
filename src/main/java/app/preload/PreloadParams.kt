/*
 * Carries preload settings for each instance, while the overflow policy and order are fixed in the
 * companion and shared by all instances.
 */
package app.preload

import com.renvozo.lib.videocache3.main.TransferListener
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy
import okio.Buffer

class PreloadParams(val maxSize: Long) {

    companion object {
        val overflowPolicy: PreloadOverflowPolicy = PreloadOverflowPolicy.WAIT
        val order: PreloadOrder = PreloadOrder.FIFO
    }

    val enabled = true
    var mode = PreloadMode.FIXED
    /**
     * The timeout defaults to 2000 ms until a caller changes it.
     */
    var timeoutMillis = 2000
    var proxyConfig: TransferListener? = null
    val cacheSettings = Buffer()

    var startTime = 0L
}
