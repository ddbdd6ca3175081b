package com.renvozo.library.account.api

import android.app.Activity
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam

/**
 * 账号页面的点位统计（C 页面 A 行为 L 标签 S 子项，例如 "C3A1L2"）：
 * 每条点位先记入待上报列表，再由 [checkNeedCallStaticsApi] 以统计事件发出。
 */
object AccountStatisApi {
    private const val EVENT_SOURCE = 1020
    private const val EVENT_ID = "account_statistics"

    /** 切换账号流程进行中：期间的点位带 scene=switch。 */
    @JvmField
    var enterSwitchProcess: Boolean = false

    private val pending = mutableListOf<Map<String, String>>()

    /** 页面内的操作点位：category 为页面，action 为行为，label 为点位码。 */
    @JvmStatic
    @JvmOverloads
    fun requestStatics(
        activity: Activity?,
        sceneType: SceneType?,
        category: String,
        action: String,
        label: String,
        operator: String? = null
    ) {
        record(sceneType, category, action, label, "operator" to operator)
    }

    /** 同上，另带一组事件参数（例如登录结果的 value）。 */
    @JvmStatic
    fun requestStatics(
        activity: Activity?,
        sceneType: SceneType?,
        category: String,
        action: String,
        label: String,
        params: Map<String, String>
    ) {
        record(sceneType, category, action, label, *params.map { it.key to it.value }.toTypedArray())
    }

    /** 点击第三方平台登录。 */
    @JvmStatic
    fun requestStatics(platform: AccountSdkPlatform) {
        record(null, "", "2", "", "platform" to platform.value)
    }

    /** 登录前（预取号）的点位，from 为发起的入口，code 为运营商返回码。 */
    @JvmStatic
    fun requestStaticsPreLogin(
        label: String,
        from: Int,
        code: Int,
        operator: String?,
        networkType: String?,
        message: String?
    ) {
        record(
            null, "10", "3", label,
            "from" to from.toString(),
            "code" to code.toString(),
            "operator" to operator,
            "network_type" to networkType,
            "message" to message
        )
    }

    /** 登录路由打开的页面。 */
    @JvmStatic
    fun requestStatisticPage(label: String, page: Int, sceneType: SceneType) {
        record(sceneType, "0", "0", label, "page" to page.toString())
    }

    /** 全屏页面的曝光。 */
    @JvmStatic
    @JvmOverloads
    fun accessPageStatics(
        activity: Activity?,
        category: String,
        fromScene: String?,
        label: String,
        operator: String? = null
    ) {
        record(SceneType.FULL_SCREEN, category, "1", label, "from_scene" to fromScene, "operator" to operator)
    }

    /** 页面曝光，带登录原因与条件。 */
    @JvmStatic
    fun accessPageStatics(
        activity: Activity?,
        sceneType: SceneType?,
        category: String,
        fromScene: String?,
        label: String,
        operator: String?,
        reason: String?,
        condition: String?
    ) {
        record(
            sceneType, category, "1", label,
            "from_scene" to fromScene,
            "operator" to operator,
            "reason" to reason,
            "condition" to condition
        )
    }

    /** 半屏页面的曝光。 */
    @JvmStatic
    @JvmOverloads
    fun accessHalfPageStatics(
        activity: Activity?,
        category: String,
        fromScene: String?,
        label: String,
        operator: String? = null
    ) {
        record(SceneType.HALF_SCREEN, category, "1", label, "from_scene" to fromScene, "operator" to operator)
    }

    /** 发出待上报的点位；上报失败的点位留待下次。 */
    @JvmStatic
    fun checkNeedCallStaticsApi() {
        val batch = synchronized(pending) {
            val copy = pending.toList()
            pending.clear()
            copy
        }
        batch.forEachIndexed { index, item ->
            try {
                val params = item.map { EventParam.Param(it.key, it.value) }
                Teemo.trackEvent(1, EVENT_SOURCE, EVENT_ID, *params.toTypedArray())
            } catch (e: Throwable) {
                synchronized(pending) { pending.addAll(0, batch.subList(index, batch.size)) }
                return
            }
        }
    }

    private fun record(
        sceneType: SceneType?,
        category: String,
        action: String,
        label: String,
        vararg extra: Pair<String, String?>
    ) {
        val item = LinkedHashMap<String, String>()
        item["category"] = category
        item["action"] = action
        item["label"] = label
        sceneType?.let { item["scene_type"] = it.type }
        if (enterSwitchProcess) {
            item["scene"] = "switch"
        }
        for ((key, value) in extra) {
            if (!value.isNullOrEmpty()) {
                item[key] = value
            }
        }
        synchronized(pending) { pending.add(item) }
        checkNeedCallStaticsApi()
    }
}
