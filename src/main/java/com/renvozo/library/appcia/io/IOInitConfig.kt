/*
 * Holds the IO monitor's startup settings in mutable fields whose setters return the same
 * instance, so calls can be chained; the companion constants are the defaults, though ioSw and
 * ioSutimeEnable start from literals.
 */
package com.renvozo.library.appcia.io

internal class IOInitConfig {
    companion object {
        const val INIT_IO_SWITCH = false
        const val INIT_SWITCH_THRESHOLD = 800
        const val INIT_THREADS_INTERVAL: Long = 20000
        const val INIT_SUTIME_ENABLE = 0
    }

    var ioSw: Boolean = false
    var ioSwitchThreshold: Int = INIT_SWITCH_THRESHOLD
    var ioThreadsInterval: Long = INIT_THREADS_INTERVAL
    var ioSutimeEnable: Int = 0

    fun setIoSw(ioSw: Boolean) = apply { this.ioSw = ioSw }

    fun setIoSwitchThreshold(threshold: Int) = apply { this.ioSwitchThreshold = threshold }

    fun setIoThreadsInterval(interval: Long) = apply { this.ioThreadsInterval = interval }

    fun setIoSutimeEnable(ioSutimeEnable: Int) = apply { this.ioSutimeEnable = ioSutimeEnable }
}
