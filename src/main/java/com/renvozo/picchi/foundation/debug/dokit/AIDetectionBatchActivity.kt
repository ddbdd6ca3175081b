package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import app.basecompose.BaseActivity

class AIDetectionBatchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The top bar's back button closes this screen; the body fills the padded area.
        setBaseContent(
            topBar = { AIDetectionBatchTopBar(onBack = ::finish) },
            content = { padding -> AIDetectionBatchPaddingLambda()(padding) }
        )
    }
}
