/*
 * Drives one native layer-flow render of a bitmap. run creates an LFFormulaShop, builds its
 * plugins, starts the formula and then inspects the shop's error code. Failures and cancels are
 * completed here, while a success is left to the output plugin's bitmap callback. complete
 * delivers a result at most once, on the main dispatcher, and release detaches the plugin
 * callbacks and fires onRelease at most once.
 */
package com.renvozo.picchi.foundation.layerflow

import android.content.Context
import android.graphics.Bitmap
import com.calroto.flow.formula.LFFormulaShop
import com.calroto.flow.plugin.LFBasePlugin
import com.calroto.flow.plugin.LFFormulaRenderPlugin
import com.calroto.flow.plugin.LFJsonPlugin
import com.calroto.flow.plugin.LFMaterialDownloadPlugin
import com.calroto.flow.plugin.LFOutputImagePlugin
import com.calroto.flow.plugin.LFPrepareManagerPlugin
import appcontext.AppContextHolder
import com.renvozo.picchi.foundation.layerflow.helper.ModelSummary
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.resource.RenderState
import app.resource.ResourceConfig
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class NativeRenderOperation(
    private val manager: NativeRenderManager,
    private val json: String,
    private val layerJson: ResourceConfig,
    @JvmField val assetId: String,
    private val inputImage: Bitmap,
    private val completion: (Bitmap?, String?, RenderState) -> Unit
) {
    /**
     * Volatile so that a write made on one thread, such as the clearing in release, is seen by
     * readers on other threads.
     */
    @Volatile var formulaShop: LFFormulaShop? = null
    private val plugins = mutableListOf<LFBasePlugin>()
    private val resolved = AtomicBoolean(false)
    private var completed = false
    private val completionLock = Any()
    private var released = false
    private val releaseLock = Any()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and Main.immediate runs the
     * completion inline when already on the main thread and posts it to the main thread otherwise.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Invoked once when this operation is released */
    var onRelease: (() -> Any?)? = null

    fun release() {
        // Only the flag flip is locked, so a second call returns at once even while the first is
        // still cleaning up.
        synchronized(releaseLock) {
            if (released) {
                return
            }
            released = true
        }
        // Dropping the callbacks removes the plugins' references back to this operation and its
        // layer config.
        for (plugin in plugins) {
            when (plugin) {
                is LFMaterialDownloadPlugin -> plugin.setCallback(null)
                is LFOutputImagePlugin -> plugin.setOnResultBitmap(null)
            }
        }
        plugins.clear()
        formulaShop = null
        onRelease?.invoke()
        onRelease = null
    }

    /** Public access to mark this operation as completed */
    fun complete(image: Bitmap?, result: RenderState) {
        // The first call wins, and any later result, such as a cancel after the bitmap has
        // arrived, is dropped.
        synchronized(completionLock) {
            if (completed) return
            completed = true
        }
        // Ensure completion executes on a coroutine dispatcher once
        scope.launch {
            completion(image, assetId, result)
        }
    }

    fun createFormulaShop(): LFFormulaShop {
        val shop = LFFormulaShop()
        formulaShop = shop
        shop.setApplicationContext(AppContextHolder.context)
        // A missing or JSON-null face_id gives 0. optInt also coerces a numeric string, so "3"
        // gives 3, and it returns 0 for anything non-numeric.
        val faceId = if (layerJson.root.has("face_id") && !layerJson.root.isNull("face_id")) {
            layerJson.root.optInt("face_id", 0)
        } else {
            0
        }
        shop.setFaceId(faceId)
        return shop
    }

    fun setupPlugins() {
        val prepare = LFPrepareManagerPlugin().apply {
            val context: Context = AppContextHolder.context
            val dir = File(context.filesDir, "AIModel")
            setAIModelDir(dir.absolutePath)
        }
        val download = LFMaterialDownloadPlugin().apply {
            setCallback(LayerMaterialDownloadCallback(layerJson, this))
        }
        val render = LFFormulaRenderPlugin()
        val output = LFOutputImagePlugin().apply {
            setOnResultBitmap(NativeRenderBitmapCallback(this@NativeRenderOperation))
        }
        val json = LFJsonPlugin()

        // Each call appends these five plugins, and start receives them in this list order.
        plugins.add(json)
        plugins.add(prepare)
        plugins.add(download)
        plugins.add(render)
        plugins.add(output)
    }

    /**
     * Renders on the calling thread: builds the shop and its plugins, starts the formula on the
     * input image and reports through the output plugin or onShopFinished.
     */
    fun run() {
        val shop = createFormulaShop()
        setupPlugins()
        shop.setOrigin(inputImage)
        shop.start(json, plugins.toTypedArray())
        onShopFinished(shop)
    }

    fun onShopFinished(shop: LFFormulaShop) {
        val code = shop.errorCode
        // The summary is used only for the log line and does not affect the outcome.
        val modelSummary = validateJson()
        SafeLogger.info("NativeRenderOperation", "finish id=$assetId code=$code $modelSummary")
        if (code == 1) {
            return // 成功不在这里调回调，等待 Bitmap
        }
        // 10000: render was cancelled
        if (code == 10000) {
            complete(inputImage, RenderState.Cancel)
            return
        }
        // Any other code maps to the matching NativeRenderErrorCode, or to Unknown if none
        // matches. As with a cancel, an error hands back the unchanged input image.
        val error = NativeRenderErrorCode.entries.find { it.code == code } ?: NativeRenderErrorCode.Unknown
        complete(inputImage, RenderState.Error(message = "NativeRenderManager render layerflow error", code = error))
    }

    private fun validateJson(): String {
        val result = runCatching { ModelSummary.summarize(JSONObject(json)) }.getOrNull()
        // Unparsable json or a failing summary falls back to the json's length, so a malformed
        // 42-character string logs invalid_json length=42.
        return result ?: "invalid_json length=${json.length}"
    }

}
