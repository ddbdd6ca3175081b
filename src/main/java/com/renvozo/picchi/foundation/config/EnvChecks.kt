/*
 * Tells whether the debug config's env is TEST, re-evaluated on every read, never cached.
 */
package com.renvozo.picchi.foundation.config

import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env

object EnvChecks {
    val isTestEnv: Boolean get() = DebugEnvConfig.env == Env.TEST

}
