/*
 * Sets up the DoKit debug toolkit at startup with one custom DebugPanelKit and a WebDoor callback,
 * returning early in production.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import android.util.Log
import com.didichuxing.doraemonkit.DoKit
import com.didichuxing.doraemonkit.kit.AbstractKit
import com.renvozo.picchi.foundation.debug.dokit.DebugPanelKit
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env

/**
 * 初始化 DoKit 调试工具包。
 *
 * [Env.PRODUCTION] 环境下跳过初始化；其他环境注册 [DebugPanelKit] 和 WebDoor 回调。
 */
class DoKitInitializer : AppInitializer {

    companion object {
        const val TAG = "DoKitInitializer"
    }

    override fun initialize(application: Application) {
        // 生产环境跳过初始化
        if (DebugEnvConfig.env == Env.PRODUCTION) {
            Log.d(TAG, "[initialize] PRODUCTION 环境，跳过 DoKitInitializer 初始化")
            return
        }
        // The list holds only DebugPanelKit, so any further kit has to be added here before build
        // is called.
        val kits: MutableList<AbstractKit> = ArrayList()
        kits.add(DebugPanelKit())

        // The callback receives this initializer, and build completes setup with the kits and
        // callback given.
        DoKit.Builder(application)
            .customKits(kits)
            .webDoorCallback(DoKitWebDoorCallback(this))
            .build()
    }
}
