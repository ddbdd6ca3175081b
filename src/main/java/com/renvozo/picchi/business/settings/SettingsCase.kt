package com.renvozo.picchi.business.settings

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.basic.QueuedDispatcher
import com.renvozo.picchi.basic.scheduler.LogUtil
import com.renvozo.picchi.foundation.http.HttpApi
import io.ktor.client.request.get
import kotlinx.coroutines.launch

class SettingsCase {

    /**
     * 启动后台初始化任务
     */
    fun startBackgroundInit() {
        val scope = Picchi.scope

        // Loading runs asynchronously on QueuedDispatcher, so this returns before update info
        // is available.
        scope.launch(QueuedDispatcher) {
            SettingsRepo.loadUpdateInfo()
        }
    }

    /** Usage of the member's credits per tier (the usage detail page), from the reward API. */
    suspend fun getRewardTokenProgress(): OperationResult<RewardTokenProgressResponse> =
        HttpApi.request("getRewardTokenProgress") { it.get(HttpApi.url("/api/v1/reward/token/progress")) }

    companion object {
        /**
         * 读取 Debug 版意见反馈 H5 入口路由。
         */
        @JvmStatic
        fun resolveFeedbackEntryRoute(): DebugFeedbackEntryRoute {
            // Production always returns HOME and ignores any stored debug route.
            if (Picchi.environment == PicchiSharedEnv.PRODUCTION) {
                return DebugFeedbackEntryRoute.HOME
            }

            val value = SettingsRepo.prefs2.getString("debugFeedbackEntryRoute")
            // A missing or unrecognised stored name falls back to HOME.
            return DebugFeedbackEntryRoute.entries.firstOrNull { it.name == value }
                ?: DebugFeedbackEntryRoute.HOME
        }

        /**
         * 读取 Debug 版地区覆写值（仅测试环境生效）。
         * null 表示未覆写。
         */
        @JvmStatic
        fun getDebugRegionOverride(): String? {
            // The override never applies in production, even if a value is stored.
            if (Picchi.environment == PicchiSharedEnv.PRODUCTION) return null
            return SettingsRepo.prefs2.getString("debugRegionOverride")
        }

        /**
         * 设置水印开关状态
         * @param enabled true 开启水印，false 关闭水印
         * 保存时根据 appId 区分，不同应用无法通用
         */
        @JvmStatic
        fun setWatermarkEnabled(enabled: Boolean) {
            val appId = Picchi.providerHolder.provider.appId
            LogUtil.logWithPrefix("Set watermark enabled: ", appId, PicchiLogger, "SettingsRepo")
            // A null or empty appId uses the unsuffixed key. Appid "abc" writes
            // "watermark_enabled_abc", and readers must follow the same key rule.
            if (appId.isNullOrEmpty()) {
                SettingsRepo.prefs2.putBoolean("watermark_enabled", enabled)
            } else {
                SettingsRepo.prefs2.putBoolean("watermark_enabled_$appId", enabled)
            }
        }
    }
}
