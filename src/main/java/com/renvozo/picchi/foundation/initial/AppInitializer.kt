package com.renvozo.picchi.foundation.initial

import android.app.Application
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 组件初始化接口
 */
interface AppInitializer {
    /**
     * 是否延迟初始化
     */
    val isDeferred: Boolean get() = false

    /**
     * 执行初始化所用的 dispatcher
     */
    val dispatcher: CoroutineDispatcher get() = Dispatchers.Main

    /**
     * 执行初始化
     */
    fun initialize(application: Application)
}
