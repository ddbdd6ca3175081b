/*
 * A no-argument callback for switching the debug environment. With skipSwitch set it only shows a
 * toast. Otherwise it clears or stores an env override and then shows a restart toast.
 */
package com.renvozo.picchi.foundation.debug.dokit

import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import app.prefs.Prefs
import util.ToastUtil

class EnvSwitchAction(
    val skipSwitch: Boolean,
    val envLabel: String,
    val targetEnv: Env?,
) : () -> Unit {
    override fun invoke() {
        if (skipSwitch) {
            ToastUtil.show("" + envLabel + "")
            return
        }

        // When the default is PRODUCTION, the override is always cleared, whatever targetEnv
        // holds.
        if (DebugEnvConfig.defaultEnv == Env.PRODUCTION) {
            DebugEnvConfig.clearEnvOverride()
        } else {
            if (targetEnv == null) {
                DebugEnvConfig.clearEnvOverride()
            } else {
                // The enum name is stored, so for example Env.PRODUCTION is saved as "PRODUCTION".
                Prefs.forTable("debug_env_prefs").putString("env_override", targetEnv.name)
            }
        }

        ToastUtil.show("${envLabel} 环境，正在重启 APP")
    }
}
