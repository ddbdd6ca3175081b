package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.basecompose.BaseActivity

class DebugSameFaceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the shared same-face lambda directly; no activity reference is passed into it.
        setContent(content = DebugSameFaceLambdas.firstLambda as @Composable () -> Unit)
    }
}
