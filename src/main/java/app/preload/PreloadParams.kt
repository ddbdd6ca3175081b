package app.preload

import app.buffer.SinkBuffer
import com.renvozo.lib.videocache3.main.b_2
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.preload.PreloadOrder
import com.renvozo.lib.videocache3.preload.PreloadOverflowPolicy

class PreloadParams(val maxSize: Long) {

    companion object {
        val overflowPolicy: PreloadOverflowPolicy = PreloadOverflowPolicy.WAIT
        val order: PreloadOrder = PreloadOrder.FIFO
    }

    val enabled = true
    var mode = PreloadMode.FIXED
    var timeoutMillis = 2000
    var proxyConfig: b_2? = null
    val cacheSettings = SinkBuffer()

    var startTime = 0L
}
