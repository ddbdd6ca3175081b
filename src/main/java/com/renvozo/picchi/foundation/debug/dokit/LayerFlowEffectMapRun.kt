package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.resource.RenderState
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.layerflow.NativeRenderManager
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import toast.ToastUtil

/**
 * Renders [inputBitmap] with the entry's single-model json (debug project "debug-effect-map", asset id [tag])
 * and writes a success to layerflow_effect_map_outputs in the cache, which the activity clears on destroy.
 */
internal suspend fun runEffect(context: Context, entry: EffectMapEntry, tag: String, inputBitmap: Bitmap): ExportResult {
    val (output, state) = suspendCancellableCoroutine<Pair<Bitmap?, RenderState>> { continuation ->
        val completion: (Bitmap?, String?, RenderState) -> Unit = { bitmap, _, state ->
            if (continuation.isActive) continuation.resume(bitmap to state)
        }
        continuation.invokeOnCancellation { NativeRenderManager.cancelRender(tag) }
        NativeRenderManager.launchRender({ NativeRenderManager.prepare(entry.json, "debug-effect-map", tag, inputBitmap, completion) }) { error ->
            completion(inputBitmap, tag, RenderState.Error(error.message ?: "NativeRender prepare failed", NativeRenderErrorCode.Other))
        }
    }
    return when (state) {
        RenderState.Cancel -> ExportResult.ExportCancel
        is RenderState.Error -> ExportResult.ExportError(state.code.code, state.message)
        RenderState.Success -> {
            val bitmap = output ?: return ExportResult.ExportError(NativeRenderErrorCode.OutputImage.code, "no output image")
            val file = File(File(context.cacheDir, "layerflow_effect_map_outputs").apply { mkdirs() }, "$tag.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            ExportResult.ExportSuccess(file.absolutePath)
        }
    }
}

internal fun loadBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)

/** Decodes [path] on IO with a power-of-two sample size, so its longer side fits [maxSize]; null for no path. */
internal suspend fun loadFileBitmap(path: String?, maxSize: Int): Bitmap? = if (path == null) null else withContext(Dispatchers.IO) {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sampleSize = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > maxSize) {
        sampleSize *= 2
    }
    BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
}

internal fun notifySaveResult(saved: Boolean) =
    ToastUtil.show(if (saved) R.string.base_tip_save_successful else R.string.base_tip_save_failed)

/**
 * The test image picker's result: the uri is shown at once; its file path and decoded preview are resolved on
 * IO and handed back on Main. A cancelled pick (null) changes nothing.
 */
internal class ImagePickerResultHandler(
    private val scope: CoroutineScope,
    private val selectedUri: (Uri?) -> Unit,
    private val context: Context,
    private val selectedPath: (String?) -> Unit,
    private val selectedBitmap: (Bitmap?) -> Unit,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri == null) return
        selectedUri(uri)
        scope.launch(Dispatchers.IO) {
            // The picked image is copied into the cache, so the run reads a plain file.
            val path = runCatching {
                val file = File(context.cacheDir, "layerflow_effect_map_input")
                context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                file.absolutePath
            }.getOrNull()
            val bitmap = path?.let { loadFileBitmap(it, 1440) }
            withContext(Dispatchers.Main) {
                selectedPath(path)
                selectedBitmap(bitmap)
            }
        }
    }
}
