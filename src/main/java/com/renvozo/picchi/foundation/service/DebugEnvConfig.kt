/*
 * Holds the active and default debug environment, both TEST at start; production is reported only
 * when env is PRODUCTION.
 */
package com.renvozo.picchi.foundation.service

import app.prefs.Prefs

/**
 * 调试环境配置
 */
internal object DebugEnvConfig {

    public var env: Env = Env.TEST
    public var defaultEnv = Env.TEST

    public fun isProduction(): Boolean = env == Env.PRODUCTION

    /**
     * 清除环境覆盖配置。
     */
    fun clearEnvOverride() {
        Prefs.of("debug_env_prefs").remove("env_override")
    }
}
