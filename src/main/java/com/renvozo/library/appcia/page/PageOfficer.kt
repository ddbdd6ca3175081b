/*
 * Report module named "Page" that turns on activity page-load collection. On init, MTControlState
 * decides from the local switch whether to collect. The sampling threshold is resolved the same
 * way, falls back to 100, and is stored in the config the collector reads.
 */
package com.renvozo.library.appcia.page

import android.content.Context
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.report.BaseReport

class PageOfficer(pageInitConfig: PageInitConfig) : BaseReport<PageInitConfig>(pageInitConfig) {

    companion object {
        private const val TAG = "PageOfficer"
    }

    override fun getName(): String {
        return "Page"
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun onInit(context: Context, controlState: MTControlState) {
        // 页面性能开关未开启直接return
        if (!controlState.pageInfoSW(config.pageInfoSw)) {
            return
        }
        // 采样阈值，未设置时默认100,和采样阈值比较，随机概率命中才采样
        val threshold = controlState.pageSampThreshold(config.pageSampThreshold) ?: 100
        config.withPageSampThreshold(threshold)

        // This is queued before the collector is registered, so the serial queue handles the
        // earlier run's file before any new record is appended.
        PageInfoCollector.uploadCachedPageInfoIfExist(context)
        // 注册 PageInfoCollector
        MTActivityMonitor.registerActivityLifecycleCallbacks(PageInfoCollector(context, config))
    }
}
