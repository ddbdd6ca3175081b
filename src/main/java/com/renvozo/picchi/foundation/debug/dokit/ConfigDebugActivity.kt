package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.basecompose.BaseActivity
import com.renvozo.picchi.business.lora.view.settinglist.ButtonOrDebugContent
import com.renvozo.picchi.foundation.service.DebugEnvConfig

class ConfigDebugActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In production the activity finishes before any content is set; return keeps
        // setBaseContent from running after finish().
        if (DebugEnvConfig.isProduction()) {
            finish()
            return
        }
        setBaseContent(
            content = composableLambdaInstance(
                -29399429,
                true,
                ButtonOrDebugContent(this, 1)
            ) as @Composable () -> Unit
        )
    }
}
