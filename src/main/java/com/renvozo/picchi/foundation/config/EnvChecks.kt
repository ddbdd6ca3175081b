package com.renvozo.picchi.foundation.config

import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env

object EnvChecks {
    /**
     * True only when the debug config selects the test environment.
     */
    fun isTestEnv(): Boolean = DebugEnvConfig.env == Env.TEST

}
