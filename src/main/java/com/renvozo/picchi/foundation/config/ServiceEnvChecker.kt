/*
 * Exposes whether DebugBuildChecker reports the TEST environment, checked again on every read.
 */
package com.renvozo.picchi.foundation.config

import com.renvozo.picchi.foundation.service.DebugBuildChecker
import com.renvozo.picchi.foundation.service.Env

object ServiceEnvChecker {
    val isTestEnv: Boolean get() = DebugBuildChecker.env == Env.TEST
}
