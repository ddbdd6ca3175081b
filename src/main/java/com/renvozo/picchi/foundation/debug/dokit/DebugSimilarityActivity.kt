package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.basecompose.BaseActivity

class DebugSimilarityActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses setContent rather than setBaseContent; the card lambda is shared and holds no
        // activity reference.
        setContent(content = DebugSimilarityLambdas.theCard as @Composable () -> Unit)
    }
}
