/*
 * Hosts the layer-flow effect-map test screen under a top bar whose back button finishes the
 * activity. When the activity is destroyed, it deletes the cache folder of outputs.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.os.Bundle
import app.basecompose.BaseActivity
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File

class LayerFlowEffectMapTestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseContent(topBar = { DebugActivityTopBar(onBackClick = ::finish) }) { LayerFlowPaddingContent(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理临时输出文件
        runCatching {
            // deleteRecursively reports a partial failure by returning false, and that result is
            // not checked here. Only a thrown error reaches onFailure.
            val outputDir = File(cacheDir, "layerflow_effect_map_outputs")
            outputDir.deleteRecursively()
        }.onFailure {
            // Any throwable is logged with the tag, so a failed cleanup never escapes from
            // onDestroy.
            CrashEventLogger.logWithThrowable("clearOutputCache failed: ", it.message, SafeLogger, TAG, it)
        }
    }

    private companion object {
        private const val TAG = "LayerFlowEffectMapTest"
    }
}
