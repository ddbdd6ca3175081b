package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.basecompose.BaseActivity

class DebugFaceLandmarkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses plain setContent with the shared landmark lambda rather than setBaseContent.
        setContent(content = DebugComposableLambdas.faceLandmarkContent as @Composable () -> Unit)
    }
}
