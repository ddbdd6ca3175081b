package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.basecompose.BaseActivity

class AIDetectionBatchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The top-bar lambda is created here because it captures this activity; the screen body
        // comes from a shared lambda object.
        setBaseContent(
            composableLambdaInstance(
                2090806583,
                true,
                AIDetectionBatchRecomposer(this)
            ) as @Composable () -> Unit,
            content = AIDetectionBatchLambdas.screenContent as @Composable () -> Unit
        )
    }
}
