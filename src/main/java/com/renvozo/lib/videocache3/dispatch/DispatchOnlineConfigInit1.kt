/*
 * Callback that receives fetched CDN dispatch data and stores it in YieldDispatcher.cdnBean. When
 * the data is present, its option value is copied into PreloadTimer.lastTimestamp. The callback
 * then sets log collection from log_collect_enable.
 */
package com.renvozo.lib.videocache3.dispatch

import app.preload.PreloadTimer
import app.preload.RedirectConfig

import com.renvozo.lib.videocache3.bean.DispatchCdnBean
import com.renvozo.lib.videocache3.chain.QingCDNChain

//在线配置配置启动
internal class DispatchOnlineConfigInit1(
    private val config: RedirectConfig,
    private val ss: Long
) : (DispatchCdnBean?) -> Unit {



    override fun invoke(it: DispatchCdnBean?) {
        // This is read before cdnBean is overwritten, so the block below runs whenever the old
        // value was null, even when the new value is null as well.
        val previousUseless = YieldDispatcher.cdnBean == null
        YieldDispatcher.cdnBean = it
        if (previousUseless) {
            val useBaishanPcdn = YieldDispatcher.cdnBean?.baishan_pcdn_enable == 2
            // Only reads the lazy holder; it is not initialized here
            QingCDNChain.qingCdnThreadLazy
            if (useBaishanPcdn) {
                QingCDNChain.qingCdnThreadLazy
            }
        }
        if (it != null) {
            PreloadTimer.lastTimestamp = it.option
            System.currentTimeMillis()
        }
        // Level 1 sets log collection to (5, 150) and level 2 sets it to (-1, 1000). A value of 0,
        // a null bean or any other value leaves the log collection settings unchanged.
        when (YieldDispatcher.cdnBean?.log_collect_enable) {
            0 -> {
                // 关闭
            }
            1 -> {
                // 1级
                YieldDispatcher.configureLogCollect(5, 150)
            }
            2 -> {
                // 二级
                YieldDispatcher.configureLogCollect(-1, 1000)
            }
        }
    }
}
