package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.service.AIEngineModelManager
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * AI 特效模型初始化：由 NativeSdkBootstrap 在 MMKV 就绪后调用，检查全部缓存特效并下载未就绪的。
 */
class AIEngineModelInitializer : AppInitializer {
    override fun initialize(application: Application) {
        // The kit starts here, once MMKV is ready; the identity gives it its base info (environment).
        AIEngineModelManager.kit.init(application)
        AIEngineModelManager.notifyIdentityChanged()
        // The check waits for NativeSdkBootstrap on its own scope, so calling it during the
        // bootstrap does not block it.
        AIEngineModelManager.checkAllEffectHasDownLoadFinish { success ->
            SafeLogger.info("AIEngineModelManager", "downLoadAllEffectModel success=$success")
        }
    }
}
