/*
 * Runs one of two startup actions chosen by an integer mode, casting the untyped target and
 * argument to the types that action needs: mode 0 saves a process session marker, and any other
 * mode binds the application to AppStartup and pins the environment to production.
 */
package com.renvozo.library.appcia.crash.utils

import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger

class MultiModeFunction0(val mode: Int, val target: Any?, val arg: Any?) : Function0<Any?> {

    override fun invoke() = when(mode) {
        0 -> CIAAppUtil.saveProcessSessionMarker(target as SharedPreferencesUtils, arg as ProcessSessionMarker)
        else -> {
            (target as AppStartup).application = (arg as PicchiApplication)
            val env = Env.PRODUCTION
            val oldEnv = DebugEnvConfig.env
            // The default is set and any override cleared before env is assigned, so the logged
            // environment is production.
            DebugEnvConfig.defaultEnv = env
            DebugEnvConfig.clearEnvOverride()
            DebugEnvConfig.env = env
            val safeLogger = SafeLogger
            safeLogger.d("AppStartup", "[initEnvironment] 当前环境: ${DebugEnvConfig.env.name}")
            Unit
        }
    }

}
