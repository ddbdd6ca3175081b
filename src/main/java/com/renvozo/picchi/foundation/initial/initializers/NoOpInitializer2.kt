/*
 * Satisfies the AppInitializer contract with an initialize that returns at once, leaving the
 * application untouched.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer

/**
 * 占位初始化器，不执行任何初始化逻辑。
 */
class NoOpInitializer2 : AppInitializer {
    override fun initialize(application: Application) {
    }
}
