package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import androidx.compose.runtime.internal.ComposableLambdaKt
import app.basecompose.BaseActivity
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File

class LayerFlowEffectMapTestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseActivity.setBaseContent(
            this,
            ComposableLambdaKt.composableLambdaInstance(
                -611331467,
                true,
                LayerFlowTestContent(this),
            ),
            LayerFlowEffectMapSingletons.extraContent,
            30,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理临时输出文件
        runCatching {
            val outputDir = File(cacheDir, "layerflow_effect_map_outputs")
            outputDir.deleteRecursively()
        }.onFailure {
            CrashEventLogger.logError("clearOutputCache failed: ", it.message, SafeLogger, TAG, it)
        }
    }

    private companion object {
        private const val TAG = "LayerFlowEffectMapTest"
    }
}
