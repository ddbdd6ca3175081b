/*
 * Measures elapsed time: the caller sets startTime from System.nanoTime(), and stop returns the
 * milliseconds since then, notifying callback once.
 */
package aigc

import java.util.concurrent.TimeUnit

/**
 * 耗时计算
 */
internal class ElapsedTimer {

    @JvmField
    var startTime: Long = 0L
    @JvmField
    var callback: ((Long) -> Unit)? = null

    /**
     * 以毫秒为单位返回执行耗时
     *
     */
    fun stop(): Long {
        // The conversion truncates, so 2,999,999 ns gives 2 ms.
        val duration: Long = TimeUnit.MILLISECONDS.convert(System.nanoTime() - startTime, TimeUnit.NANOSECONDS)
        callback?.invoke(duration)
        callback = null
        return duration
    }
}
