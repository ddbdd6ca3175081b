/*
 * Implements AppInitializer with an empty initialize, leaving the application untouched when run.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer

/**
 * 空操作初始化器
 */
internal class NoOpInitializer : AppInitializer {

    override fun initialize(application: Application) {
        // 不做任何操作
    }
}
